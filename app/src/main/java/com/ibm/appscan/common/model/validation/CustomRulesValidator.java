package com.ibm.appscan.common.model.validation;

import com.ibm.appscan.common.Messages;
import com.ibm.appscan.common.utils.RulesUtil;
import com.ibm.appscan.common.utils.json.JsonValidator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Validates a custom rules json file.
 */
public class CustomRulesValidator {
	
	private List<String> m_validationErrors = new ArrayList<String>();
	
	/**
	 * Validation runs only once, here; the result does not change after construction even if the
	 * file is edited later.
	 */
	public CustomRulesValidator(File rulesFile) {
		validate(rulesFile);
	}
	
	/**
	 * Checks if the file was successfully validated.
	 * 
	 * @return {@code true} if no issues were found, {@code false} otherwise.
	 */
	public boolean isValid() {
		return m_validationErrors.size() == 0;
	}
	
	/**
	 * Returns the validation error(s).
	 * 
	 * @return A {@code List<String>} containing the errors.
	 */
	public List<String> getValidationErrors() {
		return m_validationErrors;
	}
	
	private void validate(File customRulesFile) {
		// A null path and a directory both get the same not-found error, and schema validation is
		// skipped.
		if (customRulesFile == null || !customRulesFile.isFile()) {
			m_validationErrors.add(Messages.getMessage("err.rules.file.not.found", customRulesFile));
			return;
		}
		
		// Replaces the list rather than adding to it, so the errors are exactly those
		// JsonValidator returns.
		m_validationErrors = JsonValidator.validate(RulesUtil.getCustomRulesSchemaFile(), customRulesFile);
	}

}

package com.ibm.appscan.common.utils.json;

import com.networknt.schema.InputFormat;
import com.networknt.schema.Schema;
import com.networknt.schema.SchemaRegistry;
import com.networknt.schema.dialect.Dialects;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JsonValidator {

	/**
	 * @see JsonValidator#isValid(File, File)
	 */
	public static boolean isValid(String jsonSchema, String jsonContent) {
		return validate(jsonSchema, jsonContent).size() == 0;
	}

	/**
	 * Use a JSON schema to validate a JSON file
	 *
	 * @param jsonSchema  The schema to be used in validation
	 * @param jsonContent The JSON file to be validated
	 * @return {@code true} if the file is valid, {@code false} if it is not
	 * @see JsonValidator#validate(File, File)
	 */
	public static boolean isValid(File jsonSchema, File jsonContent) {
		// Any read or parse failure of either file makes this return false, so unreadable input
		// counts as invalid instead of throwing.
		try {
			String schema = JsonReader.readIntoString(jsonSchema);
			String content = JsonReader.readIntoString(jsonContent);
			return validate(schema, content).size() == 0;
		} catch (IOException e) {
			return false;
		}
	}

	public static List<String> validate(File jsonSchema, File jsonContent) {
		// A file that cannot be read or parsed yields a one-entry list holding the exception
		// message, so the list is never empty on load failure. That list is fixed-size.
		try {
			String schema = JsonReader.readIntoString(jsonSchema);
			String content = JsonReader.readIntoString(jsonContent);
			return validate(schema, content);
		} catch (IOException e) {
			return Arrays.asList(e.getMessage());
		}
	}
	/**
	 * Use a JSON schema to validate JSON content, returning a list of
	 * validation errors
	 *
	 * @param jsonSchema  The schema to be used in validation
	 * @param jsonContent The JSON content to be validated
	 * @return A list of validation errors, if any. This list will be empty if
	 *         the input is completely valid.
	 */
	public static List<String> validate(String jsonSchema, String jsonContent) {
		List<String> errors = new ArrayList<>();
		// Schemas are interpreted under the JSON Schema draft 2020-12 dialect; a new registry is
		// built on every call and nothing is cached between calls.
		SchemaRegistry schemaRegistry = SchemaRegistry.withDialect(Dialects.getDraft202012());
		Schema schema = schemaRegistry.getSchema(jsonSchema);
		List<com.networknt.schema.Error> errs = schema.validate(jsonContent, InputFormat.JSON);
		for (com.networknt.schema.Error e : errs) {
			// Each validation error contributes its toString text; an empty result means the
			// content is valid.
			errors.add(e.toString());
		}
		return errors;
	}
}

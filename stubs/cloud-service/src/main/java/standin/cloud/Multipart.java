package standin.cloud;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds one part of a multipart/form-data request body.
 */
final class Multipart {

	record Part(String name, String fileName, byte[] data) {}

	private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?"); //$NON-NLS-1$

	private Multipart() {
	}

	/**
	 * @return the part with the given form field name, or null if the body has none
	 */
	static Part find(String contentType, byte[] body, String name) {
		Matcher m = contentType == null ? null : BOUNDARY.matcher(contentType);
		if (m == null || !m.find())
			return null;
		byte[] delimiter = ("\r\n--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1); //$NON-NLS-1$
		byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1); //$NON-NLS-1$
		// The first delimiter has no leading CRLF; each delimiter is followed by CRLF, or by "--"
		// at the end.
		int start = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
		start = start < 0 ? -1 : start + delimiter.length - 2;
		while (start >= 0 && start + 2 <= body.length && body[start] != '-') {
			int dataStart = indexOf(body, headEnd, start);
			int end = dataStart < 0 ? -1 : indexOf(body, delimiter, dataStart + headEnd.length);
			if (end < 0)
				return null;
			String head = new String(body, start, dataStart - start, StandardCharsets.UTF_8);
			if (name.equals(attribute(head, "name"))) //$NON-NLS-1$
				return new Part(name, attribute(head, "filename"), Arrays.copyOfRange(body, dataStart + headEnd.length, end)); //$NON-NLS-1$
			start = end + delimiter.length;
		}
		return null;
	}

	private static String attribute(String head, String attribute) {
		Matcher m = Pattern.compile("[; ]" + attribute + "=\"([^\"]*)\"").matcher(head); //$NON-NLS-1$ //$NON-NLS-2$
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] wanted, int from) {
		outer:
		for (int i = from; i <= data.length - wanted.length; i++) {
			for (int j = 0; j < wanted.length; j++) {
				if (data[i + j] != wanted[j])
					continue outer;
			}
			return i;
		}
		return -1;
	}
}

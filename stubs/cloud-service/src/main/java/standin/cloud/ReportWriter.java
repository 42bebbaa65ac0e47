package standin.cloud;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a report, given as rows of {section, field, value}, as pdf, html, xml or csv.
 */
final class ReportWriter {

	private static final int LINES_PER_PAGE = 60;

	private ReportWriter() {
	}

	static String contentType(String format) {
		switch (format) {
		case "html": //$NON-NLS-1$
			return "text/html; charset=utf-8"; //$NON-NLS-1$
		case "xml": //$NON-NLS-1$
			return "application/xml"; //$NON-NLS-1$
		case "csv": //$NON-NLS-1$
			return "text/csv; charset=utf-8"; //$NON-NLS-1$
		default:
			return "application/pdf"; //$NON-NLS-1$
		}
	}

	static byte[] write(String format, String title, List<String[]> rows) {
		StringBuilder out = new StringBuilder();
		String section = null;
		switch (format) {
		case "html": //$NON-NLS-1$
			out.append("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>").append(xml(title)).append("</title></head>\n<body><h1>").append(xml(title)).append("</h1>\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			for (String[] row : rows) {
				if (!row[0].equals(section)) {
					out.append(section == null ? "" : "</table>\n").append("<h2>").append(xml(row[0])).append("</h2>\n<table>\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					section = row[0];
				}
				out.append("<tr><th>").append(xml(row[1])).append("</th><td>").append(xml(row[2])).append("</td></tr>\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			out.append(section == null ? "" : "</table>\n").append("</body></html>\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			break;
		case "xml": //$NON-NLS-1$
			out.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<report title=\"").append(xml(title)).append("\">\n"); //$NON-NLS-1$ //$NON-NLS-2$
			for (String[] row : rows) {
				if (!row[0].equals(section)) {
					out.append(section == null ? "" : "  </section>\n").append("  <section name=\"").append(xml(row[0])).append("\">\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					section = row[0];
				}
				out.append("    <field name=\"").append(xml(row[1])).append("\">").append(xml(row[2])).append("</field>\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			out.append(section == null ? "" : "  </section>\n").append("</report>\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			break;
		case "csv": //$NON-NLS-1$
			out.append("Section,Field,Value\r\n"); //$NON-NLS-1$
			for (String[] row : rows) {
				out.append(csv(row[0])).append(',').append(csv(row[1])).append(',').append(csv(row[2])).append("\r\n"); //$NON-NLS-1$
			}
			break;
		default:
			List<String> lines = new ArrayList<String>();
			lines.add(title);
			for (String[] row : rows) {
				if (!row[0].equals(section)) {
					lines.add(""); //$NON-NLS-1$
					lines.add(row[0]);
					section = row[0];
				}
				lines.add("    " + row[1] + ": " + row[2]); //$NON-NLS-1$ //$NON-NLS-2$
			}
			return pdf(lines);
		}
		return out.toString().getBytes(StandardCharsets.UTF_8);
	}

	private static String xml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
	}

	private static String csv(String text) {
		return "\"" + text.replace("\"", "\"\"") + "\""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	/** A PDF of plain text lines in Helvetica, one page per 60 lines. */
	private static byte[] pdf(List<String> lines) {
		int pages = Math.max(1, (lines.size() + LINES_PER_PAGE - 1) / LINES_PER_PAGE);
		List<String> objects = new ArrayList<String>();
		StringBuilder kids = new StringBuilder();
		for (int i = 0; i < pages; i++) {
			kids.append(4 + 2 * i).append(" 0 R "); //$NON-NLS-1$
		}
		objects.add("<< /Type /Catalog /Pages 2 0 R >>"); //$NON-NLS-1$
		objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>"); //$NON-NLS-1$
		for (int i = 0; i < pages; i++) {
			StringBuilder text = new StringBuilder("BT /F1 10 Tf 12 TL 50 800 Td\n"); //$NON-NLS-1$
			for (String line : lines.subList(i * LINES_PER_PAGE, Math.min(lines.size(), (i + 1) * LINES_PER_PAGE))) {
				text.append('(').append(pdfText(line)).append(") '\n"); //$NON-NLS-1$
			}
			text.append("ET"); //$NON-NLS-1$
			objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (5 + 2 * i) + " 0 R >>"); //$NON-NLS-1$ //$NON-NLS-2$
			objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n"); //$NON-NLS-1$ //$NON-NLS-2$
		out.writeBytes("%PDF-1.4\n".getBytes(StandardCharsets.ISO_8859_1)); //$NON-NLS-1$
		for (int i = 0; i < objects.size(); i++) {
			xref.append(String.format("%010d 00000 n \n", out.size())); //$NON-NLS-1$
			out.writeBytes(((i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n").getBytes(StandardCharsets.ISO_8859_1)); //$NON-NLS-1$ //$NON-NLS-2$
		}
		int xrefStart = out.size();
		out.writeBytes((xref + "trailer\n<< /Size " + (objects.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xrefStart + "\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		return out.toByteArray();
	}

	/** Escapes a PDF string; characters outside Latin-1 become '?'. */
	private static String pdfText(String text) {
		StringBuilder out = new StringBuilder();
		for (char c : text.toCharArray()) {
			if (c == '\\' || c == '(' || c == ')')
				out.append('\\');
			out.append(c < 256 ? c : '?');
		}
		return out.toString();
	}
}

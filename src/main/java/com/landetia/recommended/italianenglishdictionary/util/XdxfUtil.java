package com.landetia.recommended.italianenglishdictionary.util;

public class XdxfUtil {
	/**
	 * Convert Xdxf content to html
	 * @return Xdxf html to display
	 */
	public static String convertToHtml(String xdxf) {
		// Only opening tags of the form <c c="..."> are renamed.
		xdxf = xdxf.replaceAll("<c c=\"", "<font color=\"");
		xdxf = xdxf.replaceAll("</c>", "</font>");
		// Runs after the tag rewrites, so each line break becomes <br/>.
		xdxf = xdxf.replaceAll("\n", "<br/>");

		xdxf = String.format("<!DOCTYPE html>\n"
				+ "<html>\n"
				+ "<body>%s</body>\n"
				+ "</html>", xdxf);
		
		return xdxf;
	}

}

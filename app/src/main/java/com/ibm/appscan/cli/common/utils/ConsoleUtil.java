package com.ibm.appscan.cli.common.utils;

import java.util.Iterator;
import java.util.List;

public class ConsoleUtil {
	
	private static final String NEW_LINE = "\n";
	private static final String MARGIN_SPACE = " ";
	private static final String HORIZONTAL_SEPARATOR_CHAR = "-";
	private static final int MAX_COL_WIDTH = 50;

	/**
	 * Generates a String-formatted table for the console.  If the header and row data
	 * values arrays are of different lengths, they will throw off the table. 
	 * 
	 * @param title
	 * @param headers
	 * @param data
	 * @return the formatted table
	 */
	public static String generateTable(String title, Object[] headers, List<Object[]> data) {
		
		int colWidths[] = new int[headers.length]; //master list for determining column widths
		for(int h = 0; h < headers.length; h++) {
			//fill with header lengths default
			colWidths[h] = ((String)headers[h]).length();
		}

		//find the longest data-value in each column
		for(Iterator<Object[]> iter = data.iterator(); iter.hasNext();) {
			Object[] row = iter.next();
			for(int c = 0; c < row.length; c++) {
				String cell = (String)row[c];
				if(cell != null && colWidths[c] < cell.length()) {
					//only allow column width to grow till MAX_COL_WIDTH
					if(cell.length() < MAX_COL_WIDTH)
						colWidths[c] = cell.length();
					else
						colWidths[c] = MAX_COL_WIDTH;
				}
			}
		}
		
		StringBuilder formatBuilder = new StringBuilder();
		StringBuilder rowBuilder = new StringBuilder();
		for(int s = 0; s < headers.length; s++) {
			
			//inter-column padding
			if(s > 0) {
				rowBuilder.append(MARGIN_SPACE);
				formatBuilder.append(MARGIN_SPACE);
			}
			formatBuilder.append("%-"+colWidths[s]+"."+MAX_COL_WIDTH+"s");
			
			//line character count => column width
			for(int i = 0; i < colWidths[s]; i++) {
				if(i < MAX_COL_WIDTH)
					rowBuilder.append(HORIZONTAL_SEPARATOR_CHAR);
			}
			
			if(s == headers.length-1)
				formatBuilder.append(NEW_LINE);
		}
		
		String format = formatBuilder.toString();
		String rowSeparator = rowBuilder.toString();

		StringBuilder table = new StringBuilder();
		table.append(NEW_LINE + (title == null ? "" : title) + NEW_LINE);
		table.append(String.format(format, (Object[])headers));
		table.append(rowSeparator+NEW_LINE);
		if(data.size() == 0){
			table.append(String.format(format, new Object[headers.length]));
		}
		else{
			for(Iterator<Object[]> iter = data.iterator(); iter.hasNext();) {
				Object[] dataRow = iter.next();
				for(int d = 0; d < dataRow.length; d++) {
					if(dataRow[d] == null)
						continue;
					String old = dataRow[d].toString();
					if(old.length() > MAX_COL_WIDTH)
						dataRow[d] = old.substring(0, Math.min(old.length(), MAX_COL_WIDTH-3))+"...";				
				}
				table.append(String.format(format, (Object[])dataRow));
			}
		}
		return table.toString();
	}
}

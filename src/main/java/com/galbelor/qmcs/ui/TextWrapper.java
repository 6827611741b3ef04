package com.galbelor.qmcs.ui;

import android.api.lcdui.Font;

import java.util.Vector;

// 文本自动换行
public final class TextWrapper {
	
	/**
	 * 文本自动换行（List的每行的长度并不相等）
	 * 
	 * @param text 原始文本
	 * @param font 文本字体
	 * @param textWidth 每行最大长度
	 * @param separator 断行的分隔符
	 * @return String的List（每行一个String元素）
	 */
	public static Vector wrapText(String text, Font font, int textWidth, String separator) {
		int pos = 0; // 读取位置
		boolean splitFlag = false; // 是否断行

		Vector lines = new Vector();

		// Each pass takes as many leading characters as fit textWidth, at least one, or stops at
		// the first separator, which is consumed but left out of the line. For example, "ab|cd"
		// with separator "|" gives "ab" and "cd".
		while (!text.equals("")) {
			pos = 0;
			while (pos == 0 || font.stringWidth(text.substring(0, pos + 1)) <= textWidth) {
				// Only one character at a time is compared against separator, so a separator
				// longer than one character never matches. An empty separator turns separator
				// splitting off.
				if (!separator.equals("")) {
					if (text.substring(pos,pos + 1).equals(separator)) {
						splitFlag = true;
						pos++;
						break;
					}
					splitFlag = false;
				}
				pos++;
				if (pos >= text.length()) {
					break;
				}
			}
			if (splitFlag) {
				// pos-1 drops the separator from the end of the line.
				lines.addElement(text.substring(0, pos-1));
			} else {
				lines.addElement(text.substring(0, pos));
			}

			if (pos >= text.length()) {
				text = "";
			} else {
				text = text.substring(pos);
			}

		}
		return lines;
	}

	/**
	 * 截取第一行文本，剩余部分不再换行，原样作为第二个元素
	 * 
	 * @param text
	 *            原始文本
	 * @param font
	 *            文本字体
	 * @param textWidth
	 *            第一行最大长度
	 * @param separator
	 *            断行的分隔符
	 * @return 第一行及剩余文本（如有）
	 */
	public static Vector splitFirstLine(String text, Font font, int textWidth, String separator) {
		int pos = 0; 
		boolean splitFlag = false; 

		Vector lines = new Vector();
		if (text.equals("")) return lines;

			// The first line is cut by the same rule as wrapText. The remainder is added unwrapped
			// as a second element, and when all the text fits the vector holds one element. Empty
			// text gives none.
			splitFlag = false;
			while (font.stringWidth(text.substring(0, pos + 1)) <= textWidth) {
				if (!separator.equals("")) {
					if (text.substring(pos,pos + 1).equals(separator)) {
						splitFlag = true;
						pos++;
						break;
					}
				}
				pos++;
				if (pos >= text.length()) {
					break;
				}
			}
			if (splitFlag) {
				lines.addElement(text.substring(0, pos-1));
			} else {
				lines.addElement(text.substring(0, pos));
			}

			if (pos < text.length()) {
			text = text.substring(pos);
				lines.addElement(text);
			}

		
		return lines;
	}
	
	/**
	 * 文本自动换行（带缩进，每行的长度可以不同）
	 * 
	 * @param text
	 *            原始文本
	 * @param font
	 *            文本字体
	 * @param firstWidth
	 *            第一行的宽度
	 * @param otherWidth
	 *            其它行的宽度
	 * @param separator
	 *            断行的分隔符
	 * @return String的List（每行一个String元素）
	 */
	public static Vector wrapTextIndented(String text, Font font, int firstWidth, int otherWidth, String separator) {
		int pos = 0; // 读取位置
		int targetWidth = firstWidth; // 当前行最大宽度
		boolean splitFlag = false; // 是否断行

		Vector lines = new Vector();
		if (text.equals("")) return lines;

		pos = 0;
		splitFlag = false;
		// The first line is limited to firstWidth. Every later line is limited to otherWidth, and each
		// takes at least one character.
		while (font.stringWidth(text.substring(0, pos + 1)) <= targetWidth) {
			if (!separator.equals("")) {
				if (text.substring(pos,pos + 1).equals(separator)) {
					splitFlag = true;
					pos++;
					break;
				}
			}
			pos++;
			if (pos >= text.length()) {
				break;
			}
		}
		if (splitFlag) {
			lines.addElement(text.substring(0,pos-1));
		} else {
			lines.addElement(text.substring(0,pos));
		}

		if (pos >= text.length()) {
			text = "";
		} else {
			text = text.substring(pos);
		}

		// 后面的行
		while (!text.equals("")) {
			pos = 0;
			while (pos == 0 || font.stringWidth(text.substring(0, pos + 1)) <= otherWidth) {
				if (!separator.equals("")) {
					if (text.substring(pos,pos + 1).equals(separator)) {
						splitFlag = true;
						pos++;
						break;
					}
					splitFlag = false;
				}
				pos++;
				if (pos >= text.length()) {
					break;
				}
			}
			if (splitFlag) {
				lines.addElement(text.substring(0,pos-1));
			} else {
				lines.addElement(text.substring(0,pos));
			}

			if (pos >= text.length()) {
				text = "";
			} else {
				text = text.substring(pos);
			}

		}
		return lines;
	}
}

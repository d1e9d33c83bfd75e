package com.obvovik.smartui.widget.textview.htmlspanner;

/**
 * Supplies the FontFamily for the generic families and for named fonts. HtmlSpanner.getFont
 * delegates here.
 */
public interface FontResolver {

	FontFamily getDefaultFont();
	
	FontFamily getSerifFont();
	
	FontFamily getSansSerifFont();
	
	FontFamily getMonoSpaceFont();

	/**
	 * Returns the FontFamily for the given font name.
	 * 
	 * @param family the font-family name like Arial
	 * @return the FontFamily that represents this font
	 */
	FontFamily getFont(String family);
}

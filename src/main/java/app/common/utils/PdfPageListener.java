/*
 * A page-event helper that the PDF exports register on their PdfWriter. At the end of each page it
 * paints a white rectangle under all page content, then sets a white box border margin points
 * wide. imagesToPdf reads margin to keep each image inside that border.
 */
package app.common.utils;

import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;

public class PdfPageListener extends PdfPageEventHelper {
	
	public int margin=10;

	// Fills the page rectangle, then draws a box border inset by the margin
	@Override
	public void onEndPage(PdfWriter writer, Document document) {
		// getDirectContentUnder draws beneath the page's content, so this white fill doesn't cover
		// the images or text added earlier.
		PdfContentByte canvas = writer.getDirectContentUnder();
		Rectangle rect = document.getPageSize();

		canvas.setColorFill(java.awt.Color.WHITE);
		canvas.rectangle(rect.getLeft(), rect.getBottom(),
				rect.getWidth(), rect.getHeight());
		canvas.fill();

		canvas = writer.getDirectContent();
		rect = document.getPageSize();
		rect.setBorder(Rectangle.BOX);
		rect.setBorderWidth(margin);
		rect.setBorderColor(java.awt.Color.WHITE);
		rect.setUseVariableBorders(true);
		canvas.rectangle(rect);
	}

}

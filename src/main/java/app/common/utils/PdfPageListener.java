package app.common.utils;

import c.g.b.b1.a4;
import c.g.b.b1.c1;
import c.g.b.b1.d3;
import c.g.b.k0;

public class PdfPageListener extends d3 {
	
	/**
	 * DocumentExporter.imagesToPdf subtracts twice this value from each page dimension when
	 * fitting images.
	 */
	public int margin=10;

	// Fills the page rectangle, then draws a box border inset by the margin
	@Override
	public void b(a4 writer, c.g.b.k document) {
		c1 canvas = writer.n();
		k0 rect = document.e();

		canvas.a(c.g.b.e_2.b);
		canvas.c(rect.o(), rect.m(),
				rect.s(), rect.n());
		canvas.o();

		canvas = writer.m();
		rect = document.e();
		rect.b(15);
		rect.e(margin);
		rect.b(c.g.b.e_2.b);
		rect.a(true);
		canvas.a(rect);
	}

}

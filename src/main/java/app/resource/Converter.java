/*
 * Declares an encode and a decode between the nested Token type and a com.lowagie PdfObject.
 */
package app.resource;

import com.lowagie.text.pdf.PdfObject;

public class Converter {
    public PdfObject encode(Token token) {
        throw new NullPointerException();
    }

    public Token decode(PdfObject value) {
        throw new NullPointerException();
    }

    public class Token {
    }
}

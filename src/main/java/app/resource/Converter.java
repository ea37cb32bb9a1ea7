package app.resource;

import c.g.b.b1.o2;

/**
 * Both methods always throw NullPointerException, whatever the argument.
 */
public class Converter {
    public o2 encode(Token token) {
        throw new NullPointerException();
    }

    public Token decode(o2 value) {
        throw new NullPointerException();
    }

    public class Token {
    }
}

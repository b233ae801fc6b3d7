/*
 * Abstract source whose subclasses supply a string through getText.
 */
package unnamed;

public abstract class TextSource {
    abstract public String getText();
}

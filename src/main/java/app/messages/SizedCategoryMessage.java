/*
 * Lets subclasses fix the category value through the constructor.
 */
package app.messages;

public class SizedCategoryMessage extends CategoryMessage {
    public SizedCategoryMessage(int category) {
        super();
        this.category = category;
    }
}

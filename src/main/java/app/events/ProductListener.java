/*
 * Receives a ProductEvent; registered and removed through the bus's product listener methods.
 */
package app.events;

public interface ProductListener {

  void onProductChanged(ProductEvent event);
}

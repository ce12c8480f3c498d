/*
 * Carries a non-null payload as a transport event whose code is always null and whose priority is
 * always DEFAULT. The getters return these fields, and equals and hashCode combine all three, so
 * any transport event with matching code, payload and priority compares equal.
 */
package events;

import com.google.android.datatransport.Priority;

/**
 * Default implementation of {@link com.google.android.datatransport.Event}.
 */
public final class Event<T> extends com.google.android.datatransport.Event<T> {

  public final Integer code = null;
  public final T payload;
  public final Priority priority;

  @SuppressWarnings("unchecked")
  public Event(Object payload) {
    if (payload == null) {
      // Rejecting null here lets equals and hashCode call payload methods without their own null
      // checks.
      throw new NullPointerException("Null payload");
    }
    this.payload = (T) payload;
    priority = Priority.DEFAULT;
  }

  @Override
  public Integer getCode() {
    return code;
  }

  @Override
  public T getPayload() {
    return payload;
  }

  @Override
  public Priority getPriority() {
    return priority;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any Event can match, compared through its getters.
    if (o instanceof com.google.android.datatransport.Event) {
      com.google.android.datatransport.Event<?> that = (com.google.android.datatransport.Event<?>) o;
      return (code == null ? that.getCode() == null : code.equals(that.getCode()))
          && payload.equals(that.getPayload())
          && priority.equals(that.getPriority());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // With a null code the first term is 0 ^ 1000003 = 1000003, before payload and priority are
    // folded in with the same multiplier.
    int result = (code == null ? 0 : code.hashCode()) ^ 1000003;
    result = result * 1000003 ^ payload.hashCode();
    return result * 1000003 ^ priority.hashCode();
  }

  @Override
  public String toString() {
    return "Event{code=" + code + ", payload=" + payload + ", priority=" + priority + "}";
  }
}

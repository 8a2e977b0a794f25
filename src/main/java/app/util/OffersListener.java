package app.util;

// Marker interface of OffersFragment; it declares no method.
public interface OffersListener {
}

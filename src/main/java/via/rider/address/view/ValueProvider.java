package via.rider.address.view;

@FunctionalInterface
public interface ValueProvider<T> {
    T get();
}

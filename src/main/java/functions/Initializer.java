package functions;

public interface Initializer {
    Object invoke();
}

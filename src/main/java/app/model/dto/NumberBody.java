package app.model.dto;

/**
 * A request body holding one number.
 */
public class NumberBody {
    public int number;

    public NumberBody(int number) {
        this.number = number;
    }
}

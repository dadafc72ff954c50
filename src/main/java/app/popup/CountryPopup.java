package app.popup;

/**
 * Payload of the config endpoint of AccountApi.fetchSettings. No caller reads a field of it.
 */
public class CountryPopup {
}

package app.chat.stub;

/**
 * Declares no methods; PresentationPresenter only holds an instance.
 */
public interface PresentationModel {
}

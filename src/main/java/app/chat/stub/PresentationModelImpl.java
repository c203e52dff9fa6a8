package app.chat.stub;

/**
 * Implements PresentationModel, which declares nothing to override.
 */
public class PresentationModelImpl implements PresentationModel {
}

package model;

/**
 * Declares no methods; ChatPresenterImpl only holds an instance.
 */
public interface UserRepository {
}

package model;

/**
 * Implements UserRepository, which declares nothing to override.
 */
public class UserRepositoryImpl implements UserRepository {
}

/*
 * Empty abstract base type that declares no fields or methods.
 */
package co.lorsalin.hookup.entity.response;

public abstract class BaseResponse {
}

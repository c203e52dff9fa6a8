/*
 * Declares no fields, so getParams returns an empty map.
 */
package co.lorsalin.hookup.entity.request;

public class EmptyRequest extends BaseRequest {
}

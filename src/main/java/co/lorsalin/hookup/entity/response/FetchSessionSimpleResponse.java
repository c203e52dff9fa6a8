/*
 * Wraps a single list of session beans and declares no accessors.
 */
package co.lorsalin.hookup.entity.response;

import co.lorsalin.hookup.entity.common.SessionBean;

import java.util.List;

public class FetchSessionSimpleResponse {

    private List<SessionBean> list;
}

package co.lorsalin.hookup.entity.response;

/**
 * data of v3/user/risk/report: action, non-zero when chatting is now forbidden.
 */
public class CommonResponse {
    private int action;

    public int getAction() {
        return action;
    }
}

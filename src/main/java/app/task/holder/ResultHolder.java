package app.task.holder;

import app.core.data.Result;

/**
 * Holds one Result in a final field, so the reference can't be replaced after construction.
 */
public class ResultHolder {
    public final Result result;

    public ResultHolder(Result result) {
        this.result = result;
    }
}

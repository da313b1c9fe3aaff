/*
 * Carries the outcome of one configuration fetch: its status, when the result was created, whether
 * anything changed, and any error details. Every field is set only in the constructor and there
 * are no setters, so the values do not change afterwards.
 */
package io.rollout.client;

import java.util.Date;

public class FetcherResults {
    private FetcherStatus fetcherStatus;
    private Date creationDate;
    private boolean changes;
    private FetcherError errorDetails;

    public FetcherResults(FetcherStatus fetcherStatus, Date creationDate, boolean changes, FetcherError errorDetails) {
        this.fetcherStatus = fetcherStatus;
        this.creationDate = creationDate;
        this.changes = changes;
        this.errorDetails = errorDetails;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public FetcherError getErrorDetails() {
        return errorDetails;
    }

    public FetcherStatus getFetcherStatus() {
        return fetcherStatus;
    }

    public boolean hasChanges() {
        return changes;
    }
}

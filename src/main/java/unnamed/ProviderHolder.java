/*
 * Holds an OwnerScope and a Job slot that stays null until assigned.
 */
package unnamed;

import kotlinx.coroutines.Job;

public final class ProviderHolder {
    public Job job;
    public final OwnerScope scope;

    public ProviderHolder(OwnerScope scope) {
        this.scope = scope;
    }
}

/*
 * Optional hook that lets the application supply its own handler for a source and data type.
 */
package com.renrelin.mp.org.infra.sync;

import com.renrelin.mp.org.api.datasync.DataSyncType;
import com.renrelin.mp.org.api.datasync.ExternalSourceType;

public interface DataSyncHandlerBuilder {

    DataSyncHandler<?, ?> build(final ExternalSourceType externalSourceType, final DataSyncType dataSyncType);
}

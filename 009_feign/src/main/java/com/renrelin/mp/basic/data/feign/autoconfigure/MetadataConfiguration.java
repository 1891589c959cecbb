/*
 * Builds the three metadata API beans, each wrapping one Feign client proxy in its service
 * implementation. The class is registered through BasicDataFeignAutoConfiguration's @Import, so
 * these beans exist only when that configuration is active.
 */
package com.renrelin.mp.basic.data.feign.autoconfigure;

import com.renrelin.mp.basic.data.api.metadata.BusinessObjectMetadataApi;
import com.renrelin.mp.basic.data.api.metadata.EntityMetadataApi;
import com.renrelin.mp.basic.data.api.metadata.FormMetadataApi;
import com.renrelin.mp.basic.data.feign.client.BusinessObjectClient;
import com.renrelin.mp.basic.data.feign.client.EntityClient;
import com.renrelin.mp.basic.data.feign.client.ExtendFormClient;
import com.renrelin.mp.basic.data.feign.service.BusinessObjectMetadataService;
import com.renrelin.mp.basic.data.feign.service.EntityMetadataService;
import com.renrelin.mp.basic.data.feign.service.FormMetadataService;

import org.springframework.context.annotation.Bean;

public class MetadataConfiguration {
    @Bean
    public EntityMetadataApi entityMetadataService(EntityClient entityClient) {
        return new EntityMetadataService(entityClient);
    }

    @Bean
    public FormMetadataApi formMetadataService(ExtendFormClient extendFormClient) {
        // FormMetadataApi is backed by ExtendFormClient, the only client this bean needs.
        return new FormMetadataService(extendFormClient);
    }

    @Bean
    public BusinessObjectMetadataApi businessObjectMetadataService(BusinessObjectClient businessObjectClient) {
        return new BusinessObjectMetadataService(businessObjectClient);
    }
}

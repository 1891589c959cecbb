/*
 * Collects the table-selection and naming rules for a generator run and hands out one builder per
 * output kind, each wired back to this config. Settings are written only through the nested
 * Builder, whose build() checks two pairs of options (include and exclude, likeTable and
 * notLikeTable) and rejects a config that sets both of a pair, then returns the same instance.
 * Table names are tested against the include and exclude sets by case-insensitive equality or a
 * whole-name regex match, and against the prefix set by startsWith. Each output product is built
 * from its builder on first request and then cached, so a builder must be fully configured before
 * its product is first read.
 */
package com.renrelin.mp.bbc.code.generator.config;

import com.renrelin.mp.bbc.code.generator.config.builder.BaseBuilder;
import com.renrelin.mp.bbc.code.generator.config.builder.api.Api;
import com.renrelin.mp.bbc.code.generator.config.builder.api.ApiTest;
import com.renrelin.mp.bbc.code.generator.config.builder.api.BaseVo;
import com.renrelin.mp.bbc.code.generator.config.builder.api.CreateDto;
import com.renrelin.mp.bbc.code.generator.config.builder.api.ListVo;
import com.renrelin.mp.bbc.code.generator.config.builder.api.MinVo;
import com.renrelin.mp.bbc.code.generator.config.builder.api.ModifyDto;
import com.renrelin.mp.bbc.code.generator.config.builder.api.PageDto;
import com.renrelin.mp.bbc.code.generator.config.builder.api.Vo;
import com.renrelin.mp.bbc.code.generator.config.builder.context.ApplicationService;
import com.renrelin.mp.bbc.code.generator.config.builder.context.ApplicationServiceTest;
import com.renrelin.mp.bbc.code.generator.config.builder.context.ContextBeanConfiguration;
import com.renrelin.mp.bbc.code.generator.config.builder.context.Entity;
import com.renrelin.mp.bbc.code.generator.config.builder.context.Liquibase;
import com.renrelin.mp.bbc.code.generator.config.builder.context.LiquibaseMaster;
import com.renrelin.mp.bbc.code.generator.config.builder.context.Mapper;
import com.renrelin.mp.bbc.code.generator.config.builder.context.Query;
import com.renrelin.mp.bbc.code.generator.config.builder.context.Service;
import com.renrelin.mp.bbc.code.generator.config.builder.feignstarter.Client;
import com.renrelin.mp.bbc.code.generator.config.builder.feignstarter.FeignAutoConfiguration;
import com.renrelin.mp.bbc.code.generator.config.builder.feignstarter.FeignService;
import com.renrelin.mp.bbc.code.generator.config.builder.feignstarter.FeignServiceTest;
import com.renrelin.mp.bbc.code.generator.config.builder.server.Application;
import com.renrelin.mp.bbc.code.generator.config.builder.server.BootstrapYml;
import com.renrelin.mp.bbc.code.generator.config.builder.server.LogbackSpringXml;
import com.renrelin.mp.bbc.code.generator.config.builder.starter.Controller;
import com.renrelin.mp.bbc.code.generator.config.builder.starter.ControllerTest;
import com.renrelin.mp.bbc.code.generator.config.builder.starter.StarterAutoConfiguration;
import com.renrelin.mp.bbc.code.generator.config.model.LikeTable;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Instances are created only through the nested Builder because the constructor is private; the
 * sets below are final and their getters return them live, so callers that add to a returned set
 * change this config.
 */
public class StrategyConfig {
    private StrategyConfig() {}

    /**
     * Prefixes compared with String.startsWith in startsWithTablePrefix; a HashSet, so adding the
     * same prefix again keeps one entry, and iteration order is not fixed.
     */
    private final Set<String> tablePrefix = new HashSet<>();
    private final Set<String> tableSuffix = new HashSet<>();
    private final Set<String> fieldPrefix = new HashSet<>();
    private final Set<String> fieldSuffix = new HashSet<>();
    /**
     * Include and exclude entries are each tried as a case-insensitive literal and then as a regex
     * that must match the whole table name; validate rejects a config where both sets are
     * non-empty.
     */
    private final Set<String> include = new HashSet<>();
    private final Set<String> exclude = new HashSet<>();

    private boolean skipView;
    /**
     * Defaults to true; the Builder can only switch it off, so once disabled it cannot be turned
     * back on through the Builder.
     */
    private boolean enableSqlFilter = true;
    private boolean enableSchema;
    /**
     * Both start null and stay null unless set through the Builder; validate allows at most one of
     * them to be set.
     */
    private LikeTable likeTable;
    private LikeTable notLikeTable;

    /**
     * Each sub-builder is created while this config is being constructed and receives this
     * instance, so all of them refer back to one shared config.
     */
    private final Entity.Builder entityBuilder = new Entity.Builder(this);
    private final Controller.Builder controllerBuilder = new Controller.Builder(this);
    private final ControllerTest.Builder controllerTestBuilder = new ControllerTest.Builder(this);
    private final StarterAutoConfiguration.Builder starterAutoConfigurationBuilder = new StarterAutoConfiguration.Builder(this);
    private final Mapper.Builder mapperBuilder = new Mapper.Builder(this);
    private final Service.Builder serviceBuilder = new Service.Builder(this);
    private final CreateDto.Builder createDtoBuilder = new CreateDto.Builder(this);
    private final ModifyDto.Builder modifyDtoBuilder = new ModifyDto.Builder(this);
    private final PageDto.Builder pageDtoBuilder = new PageDto.Builder(this);
    private final Query.Builder queryBuilder = new Query.Builder(this);
    private final Vo.Builder voBuilder = new Vo.Builder(this);
    private final ListVo.Builder listVoBuilder = new ListVo.Builder(this);
    private final MinVo.Builder minVoBuilder = new MinVo.Builder(this);
    private final BaseVo.Builder baseVoBuilder = new BaseVo.Builder(this);
    private final Api.Builder apiBuilder = new Api.Builder(this);
    private final ApiTest.Builder apiTestBuilder = new ApiTest.Builder(this);
    private final ApplicationService.Builder applicationServiceBuilder = new ApplicationService.Builder(this);
    private final Client.Builder clientBuilder = new Client.Builder(this);
    private final FeignService.Builder feignServiceBuilder = new FeignService.Builder(this);
    private final FeignServiceTest.Builder feignServiceTestBuilder = new FeignServiceTest.Builder(this);
    private final ContextBeanConfiguration.Builder contextBeanConfigurationBuilder = new ContextBeanConfiguration.Builder(this);
    private final FeignAutoConfiguration.Builder feignAutoConfigurationBuilder = new FeignAutoConfiguration.Builder(this);
    private final ApplicationServiceTest.Builder applicationServiceTestBuilder = new ApplicationServiceTest.Builder(this);
    private final LiquibaseMaster.Builder liquibaseMasterBuilder = new LiquibaseMaster.Builder(this);
    private final Liquibase.Builder liquibaseBuilder = new Liquibase.Builder(this);
    private final Application.Builder applicationBuilder = new Application.Builder(this);
    private final BootstrapYml.Builder bootstrapYmlBuilder = new BootstrapYml.Builder(this);
    private final LogbackSpringXml.Builder logbackSpringXmlBuilder = new LogbackSpringXml.Builder(this);

    /**
     * Cached products, null until their getter first runs; after that the getter returns the
     * cached object and no longer consults the builder, so later builder changes do not reach it.
     */
    private Entity entity;
    private Controller controller;
    private ControllerTest controllerTest;
    private StarterAutoConfiguration starterAutoConfiguration;
    private Mapper mapper;
    private Service service;
    private CreateDto createDto;
    private ModifyDto modifyDto;
    private PageDto pageDto;
    private Vo vo;
    private ListVo listVo;
    private MinVo minVo;
    private BaseVo baseVo;
    private Query query;
    private Api api;
    private ApiTest apiTest;
    private ApplicationService applicationService;
    private ApplicationServiceTest applicationServiceTest;
    private Client client;
    private FeignService feignService;
    private FeignServiceTest feignServiceTest;
    private ContextBeanConfiguration contextBeanConfiguration;
    private FeignAutoConfiguration feignAutoConfiguration;
    private LiquibaseMaster liquibaseMaster;
    private Liquibase liquibase;
    private Application application;
    private BootstrapYml bootstrapYml;
    private LogbackSpringXml logbackSpringXml;

    @NotNull
    public Entity.Builder entityBuilder() {
        return this.entityBuilder;
    }

    /**
     * Lazy: the first call runs entityBuilder.get() and stores the result, and every later call
     * returns that stored object even if entityBuilder was changed in between. All product getters
     * below follow the same pattern.
     */
    @NotNull
    public Entity entity() {
        if (entity == null) {
            entity = entityBuilder.get();
        }
        return entity;
    }

    @NotNull
    public Controller.Builder controllerBuilder() {
        return controllerBuilder;
    }

    @NotNull
    public Controller controller() {
        if (controller == null) {
            controller = controllerBuilder.get();
        }
        return controller;
    }

    @NotNull
    public ControllerTest.Builder controllerTestBuilder() {
        return controllerTestBuilder;
    }

    @NotNull
    public ControllerTest controllerTest() {
        if (controllerTest == null) {
            controllerTest = controllerTestBuilder.get();
        }
        return controllerTest;
    }

    @NotNull
    public StarterAutoConfiguration.Builder starterAutoConfigurationBuilder() {
        return starterAutoConfigurationBuilder;
    }

    @NotNull
    public StarterAutoConfiguration starterAutoConfiguration() {
        if (starterAutoConfiguration == null) {
            starterAutoConfiguration = starterAutoConfigurationBuilder.get();
        }
        return starterAutoConfiguration;
    }

    @NotNull
    public Mapper.Builder mapperBuilder() {
        return mapperBuilder;
    }

    @NotNull
    public Mapper mapper() {
        if (mapper == null) {
            mapper = mapperBuilder.get();
        }
        return mapper;
    }

    @NotNull
    public Service.Builder serviceBuilder() {
        return serviceBuilder;
    }

    @NotNull
    public CreateDto.Builder createDtoBuilder() {
        return createDtoBuilder;
    }

    @NotNull
    public ModifyDto.Builder modifyDtoBuilder() {
        return modifyDtoBuilder;
    }

    @NotNull
    public PageDto.Builder pageDtoBuilder() {
        return pageDtoBuilder;
    }

    @NotNull
    public Query.Builder queryBuilder() {
        return queryBuilder;
    }

    @NotNull
    public Vo.Builder voBuilder() {
        return voBuilder;
    }

    @NotNull
    public ListVo.Builder listVoBuilder() {
        return listVoBuilder;
    }

    @NotNull
    public MinVo.Builder minVoBuilder() {
        return minVoBuilder;
    }

    @NotNull
    public BaseVo.Builder baseVoBuilder() {
        return baseVoBuilder;
    }

    @NotNull
    public Api.Builder apiBuilder() {
        return apiBuilder;
    }

    @NotNull
    public ApiTest.Builder apiTestBuilder() {
        return apiTestBuilder;
    }

    @NotNull
    public FeignService.Builder feignServiceBuilder() {
        return feignServiceBuilder;
    }

    @NotNull
    public FeignServiceTest.Builder feignServiceTestBuilder() {
        return feignServiceTestBuilder;
    }

    @NotNull
    public Client.Builder clientBuilder() {
        return clientBuilder;
    }

    @NotNull
    public ApplicationService.Builder applicationServiceBuilder() {
        return applicationServiceBuilder;
    }

    @NotNull
    public ContextBeanConfiguration.Builder contextBeanConfigurationBuilder() {
        return contextBeanConfigurationBuilder;
    }

    @NotNull
    public FeignAutoConfiguration.Builder feignAutoConfigurationBuilder() {
        return feignAutoConfigurationBuilder;
    }

    @NotNull
    public ApplicationServiceTest.Builder applicationServiceTestBuilder() {
        return applicationServiceTestBuilder;
    }

    /**
     * Unlike the builder accessors above, which only return the shared builder, this getter and
     * those after it create their product on first use. Each one keeps what its builder's get()
     * returned at that moment, and later calls do not call get() again.
     */
    @NotNull
    public Service service() {
        if (service == null) {
            service = serviceBuilder.get();
        }
        return service;
    }

    @NotNull
    public CreateDto createDto() {
        if (createDto == null) {
            createDto = createDtoBuilder.get();
        }
        return createDto;
    }

    @NotNull
    public ModifyDto modifyDto() {
        if (modifyDto == null) {
            modifyDto = modifyDtoBuilder.get();
        }
        return modifyDto;
    }

    @NotNull
    public PageDto pageDto() {
        if (pageDto == null) {
            pageDto = pageDtoBuilder.get();
        }
        return pageDto;
    }

    @NotNull
    public Query query() {
        if (query == null) {
            query = queryBuilder.get();
        }
        return query;
    }

    @NotNull
    public Vo vo() {
        if (vo == null) {
            vo = voBuilder.get();
        }
        return vo;
    }

    @NotNull
    public ListVo listVo() {
        if (listVo == null) {
            listVo = listVoBuilder.get();
        }
        return listVo;
    }

    @NotNull
    public MinVo minVo() {
        if (minVo == null) {
            minVo = minVoBuilder.get();
        }
        return minVo;
    }

    @NotNull
    public BaseVo baseVo() {
        if (baseVo == null) {
            baseVo = baseVoBuilder.get();
        }
        return baseVo;
    }

    @NotNull
    public Api api() {
        if (api == null) {
            api = apiBuilder.get();
        }
        return api;
    }

    @NotNull
    public ApiTest apiTest() {
        if (apiTest == null) {
            apiTest = apiTestBuilder.get();
        }
        return apiTest;
    }

    @NotNull
    public ApplicationService applicationService() {
        if (applicationService == null) {
            applicationService = applicationServiceBuilder.get();
        }
        return applicationService;
    }

    @NotNull
    public ApplicationServiceTest applicationServiceTest() {
        if (applicationServiceTest == null) {
            applicationServiceTest = applicationServiceTestBuilder.get();
        }
        return applicationServiceTest;
    }

    @NotNull
    public Client client() {
        if (client == null) {
            client = clientBuilder.get();
        }
        return client;
    }

    @NotNull
    public FeignService feignService() {
        if (feignService == null) {
            feignService = feignServiceBuilder.get();
        }
        return feignService;
    }

    @NotNull
    public FeignServiceTest feignServiceTest() {
        if (feignServiceTest == null) {
            feignServiceTest = feignServiceTestBuilder.get();
        }
        return feignServiceTest;
    }

    @NotNull
    public ContextBeanConfiguration contextBeanConfiguration() {
        if (contextBeanConfiguration == null) {
            contextBeanConfiguration = contextBeanConfigurationBuilder.get();
        }
        return contextBeanConfiguration;
    }

    @NotNull
    public FeignAutoConfiguration feignAutoConfiguration() {
        if (feignAutoConfiguration == null) {
            feignAutoConfiguration = feignAutoConfigurationBuilder.get();
        }
        return feignAutoConfiguration;
    }

    /**
     * The Liquibase, application, bootstrap and logback members below follow the same pairing as
     * the rest: a builder accessor that always returns the same builder object, and a product
     * getter that caches the first get() result.
     */
    @NotNull
    public LiquibaseMaster.Builder liquibaseMasterBuilder() {
        return liquibaseMasterBuilder;
    }

    @NotNull
    public LiquibaseMaster liquibaseMaster() {
        if (liquibaseMaster == null) {
            liquibaseMaster = liquibaseMasterBuilder.get();
        }
        return liquibaseMaster;
    }

    @NotNull
    public Liquibase.Builder liquibaseBuilder() {
        return liquibaseBuilder;
    }

    @NotNull
    public Liquibase liquibase() {
        if (liquibase == null) {
            liquibase = liquibaseBuilder.get();
        }
        return liquibase;
    }

    @NotNull
    public Application.Builder applicationBuilder() {
        return applicationBuilder;
    }

    @NotNull
    public Application application() {
        if (application == null) {
            application = applicationBuilder.get();
        }
        return application;
    }

    @NotNull
    public BootstrapYml.Builder bootstrapYmlBuilder() {
        return bootstrapYmlBuilder;
    }

    @NotNull
    public BootstrapYml bootstrapYml() {
        if (bootstrapYml == null) {
            bootstrapYml = bootstrapYmlBuilder.get();
        }
        return bootstrapYml;
    }

    @NotNull
    public LogbackSpringXml.Builder logbackSpringXmlBuilder() {
        return logbackSpringXmlBuilder;
    }

    @NotNull
    public LogbackSpringXml logbackSpringXml() {
        if (logbackSpringXml == null) {
            logbackSpringXml = logbackSpringXmlBuilder.get();
        }
        return logbackSpringXml;
    }

    /**
     * True when any configured prefix starts the name, compared case-sensitively: with prefixes
     * {"t_", "sys_"}, "t_user" gives true and "T_USER" gives false. An empty prefix set always
     * gives false.
     */
    public boolean startsWithTablePrefix(@NotNull String tableName) {
        return tablePrefix.stream().anyMatch(tableName::startsWith);
    }

    /**
     * Called from Builder.build(); it only checks that mutually exclusive options were not
     * combined and does not inspect the values themselves.
     */
    public void validate() {
        boolean isInclude = !getInclude().isEmpty();
        boolean isExclude = !getExclude().isEmpty();
        // Both non-empty is rejected, but both empty passes, so a config with neither include nor
        // exclude is valid.
        if (isInclude && isExclude) {
            throw new IllegalArgumentException("<strategy> 标签中 <include> 与 <exclude> 只能配置一项！");
        }

        // Only whether an object is set on each side counts; the contents of the LikeTable objects
        // are not checked here.
        if (getNotLikeTable() != null && getLikeTable() != null) {
            throw new IllegalArgumentException("<strategy> 标签中 <likeTable> 与 <notLikeTable> 只能配置一项！");
        }
    }

    /**
     * Delegates to matchTable with the include set; an empty include set makes this return false
     * for every table name.
     */
    public boolean matchIncludeTable(@NotNull String tableName) {
        return matchTable(tableName, getInclude());
    }

    public boolean matchExcludeTable(@NotNull String tableName) {
        return matchTable(tableName, getExclude());
    }

    /**
     * anyMatch stops at the first entry that matches; the order of entries in the set changes only
     * which entry is tried first, not the result.
     */
    private boolean matchTable(@NotNull String tableName, @NotNull Set<String> matchTables) {
        return matchTables.stream().anyMatch(t -> tableNameMatches(t, tableName));
    }

    /**
     * Equality is tried first without regard to case, then the entry is used as a case-sensitive
     * regex that must match the entire name. So entry "t.user" matches "t_user" because "."
     * matches any character, and entry "t_.*" matches "t_order" but not "T_ORDER" or "x_t_order".
     * An entry that is not a valid regex throws PatternSyntaxException unless the equality check
     * already succeeded.
     */
    private boolean tableNameMatches(@NotNull String matchTableName, @NotNull String dbTableName) {
        return matchTableName.equalsIgnoreCase(dbTableName) || Pattern.matches(matchTableName, dbTableName);
    }

    public boolean isSkipView() {
        return skipView;
    }

    /**
     * Returns the live set, not a copy; adding to it changes what startsWithTablePrefix sees.
     */
    @NotNull
    public Set<String> getTablePrefix() {
        return tablePrefix;
    }

    @NotNull
    public Set<String> getTableSuffix() {
        return tableSuffix;
    }

    @NotNull
    public Set<String> getFieldPrefix() {
        return fieldPrefix;
    }

    @NotNull
    public Set<String> getFieldSuffix() {
        return fieldSuffix;
    }

    /**
     * Live set shared with matchIncludeTable and validate; entries added here after build() are
     * not rechecked against exclude unless validate runs again.
     */
    @NotNull
    public Set<String> getInclude() {
        return include;
    }

    @NotNull
    public Set<String> getExclude() {
        return exclude;
    }

    public boolean isEnableSqlFilter() {
        return enableSqlFilter;
    }

    public boolean isEnableSchema() {
        return enableSchema;
    }

    @Nullable
    public LikeTable getLikeTable() {
        return likeTable;
    }

    @Nullable
    public LikeTable getNotLikeTable() {
        return notLikeTable;
    }

    /**
     * Fluent setter for StrategyConfig; each method mutates the single config created in the
     * constructor and returns this, so calls can be chained in any order before build().
     */
    public static class Builder extends BaseBuilder {
        /**
         * Instance initializers run after super(new StrategyConfig()) returns, so this runs after
         * the base constructor has received the new config. super.build() calls BaseBuilder's
         * version, not the override below, so no validation runs here.
         */
        private final StrategyConfig strategyConfig = super.build();

        /**
         * The enclosing class's private constructor is reachable here because a nested class can
         * access the private members of its outer class.
         */
        public Builder() {
            super(new StrategyConfig());
        }

        public Builder enableSkipView() {
            strategyConfig.skipView = true;
            return this;
        }

        public Builder disableSqlFilter() {
            strategyConfig.enableSqlFilter = false;
            return this;
        }

        public Builder enableSchema() {
            strategyConfig.enableSchema = true;
            return this;
        }

        /**
         * The varargs form wraps the array with Arrays.asList and delegates to the List form;
         * duplicates collapse in the HashSet, so adding "t_" twice leaves one prefix.
         */
        public Builder addTablePrefix(@NotNull String... tablePrefix) {
            return addTablePrefix(Arrays.asList(tablePrefix));
        }

        public Builder addTablePrefix(@NotNull List<String> tablePrefixList) {
            strategyConfig.tablePrefix.addAll(tablePrefixList);
            return this;
        }

        public Builder addTableSuffix(String... tableSuffix) {
            return addTableSuffix(Arrays.asList(tableSuffix));
        }

        public Builder addTableSuffix(@NotNull List<String> tableSuffixList) {
            strategyConfig.tableSuffix.addAll(tableSuffixList);
            return this;
        }

        public Builder addFieldPrefix(@NotNull String... fieldPrefix) {
            return addFieldPrefix(Arrays.asList(fieldPrefix));
        }

        public Builder addFieldPrefix(@NotNull List<String> fieldPrefix) {
            strategyConfig.fieldPrefix.addAll(fieldPrefix);
            return this;
        }

        public Builder addFieldSuffix(@NotNull String... fieldSuffix) {
            return addFieldSuffix(Arrays.asList(fieldSuffix));
        }

        public Builder addFieldSuffix(@NotNull List<String> fieldSuffixList) {
            strategyConfig.fieldSuffix.addAll(fieldSuffixList);
            return this;
        }

        /**
         * The varargs form is chosen only for zero arguments, two or more, or an explicit array. A
         * single String argument resolves to addInclude(String) below, which splits on commas,
         * while addInclude("a", "b") adds the two names as given.
         */
        public Builder addInclude(@NotNull String... include) {
            strategyConfig.include.addAll(Arrays.asList(include));
            return this;
        }

        public Builder addInclude(@NotNull List<String> includes) {
            strategyConfig.include.addAll(includes);
            return this;
        }

        /**
         * Splits on every comma without trimming, so "user,order" adds "user" and "order", while
         * "user, order" adds "user" and " order". That leading space makes " order" fail both the
         * equality and the regex test against "order". String.split drops trailing empty pieces,
         * so "user," adds only "user".
         */
        public Builder addInclude(@NotNull String include) {
            strategyConfig.include.addAll(Arrays.asList(include.split(",")));
            return this;
        }

        /**
         * Unlike include, exclude has no comma-splitting overload; a single string is added as one
         * entry.
         */
        public Builder addExclude(@NotNull String... exclude) {
            return addExclude(Arrays.asList(exclude));
        }

        public Builder addExclude(@NotNull List<String> excludeList) {
            strategyConfig.exclude.addAll(excludeList);
            return this;
        }

        /**
         * Replaces any earlier value; setting this together with notLikeTable makes build() throw.
         */
        public Builder likeTable(@NotNull LikeTable likeTable) {
            strategyConfig.likeTable = likeTable;
            return this;
        }

        /**
         * Replaces any earlier value; combining it with likeTable is rejected by validate at
         * build().
         */
        public Builder notLikeTable(@NotNull LikeTable notLikeTable) {
            strategyConfig.notLikeTable = notLikeTable;
            return this;
        }

        /**
         * Runs validate and returns the same config object every time; builder methods called
         * afterwards still mutate that object, and build() rechecks it only when called again.
         */
        @Override
        @NotNull
        public StrategyConfig build() {
            // An IllegalArgumentException from validate propagates to the caller, so an invalid
            // combination never yields a config from this method.
            strategyConfig.validate();
            return strategyConfig;
        }
    }
}

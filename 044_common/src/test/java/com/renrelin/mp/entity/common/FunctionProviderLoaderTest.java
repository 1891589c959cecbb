/*
 * Builds a provider jar in memory, serves it from a local JDK HttpServer, and checks that
 * DefaultFunctionProviderLoader registers and initialises the provider it finds there. The loader
 * is given a mocked definition API whose single enabled definition points at the server's URL. The
 * system property function.provider.temp.path is pointed at the JUnit temp directory so the
 * downloaded jar lands where the test can count it. The finally block restores the previous value
 * so later tests see the property as it was.
 */
package com.renrelin.mp.entity.common;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.renrelin.mp.basic.data.api.metadata.FunctionProviderDefinitionApi;
import com.renrelin.mp.basic.data.api.metadata.vo.FunctionProviderDefinitionVo;
import com.renrelin.mp.entity.common.config.EntityCommonProperties;
import com.renrelin.mp.entity.common.function.Function;
import com.renrelin.mp.entity.common.function.FunctionProvider;
import com.renrelin.mp.entity.common.function.loader.DefaultFunctionProviderLoader;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Function providers are registered at start from the enabled definitions: a provider jar named by
 * an http location is downloaded, and the provider is found through the jar's service descriptor.
 */
class FunctionProviderLoaderTest {

    /**
     * JUnit creates this directory for each test and removes it afterwards; the test uses it as
     * the download target for the provider jar.
     */
    @TempDir
    Path tempDir;

    /**
     * The provider the jar declares.
     */
    public static class DemoFunctionProvider implements FunctionProvider {
        /**
         * Only init sets this flag, so the test can tell whether the loader called init on the
         * instance it registered.
         */
        private boolean initialized;

        @Override
        public String getProviderKey() {
            // Must match both the key on the mocked definition and the key passed to
            // getByProviderKey, or the lookup in the test finds nothing.
            return "demo";
        }

        @Override
        public void init() {
            initialized = true;
        }

        @Override
        public void registerFunction(Function function) {
        }

        @Override
        public List<Function> supportFunctions() {
            return Collections.emptyList();
        }

        @Override
        public Function getFunction(String functionName) {
            return null;
        }

        public boolean isInitialized() {
            return initialized;
        }
    }

    /**
     * Packs the compiled DemoFunctionProvider class and a META-INF/services entry naming it, the
     * layout java.util.ServiceLoader reads. The class file is read through the test's own class
     * loader by turning the binary name into a resource path:
     * com.renrelin.mp.entity.common.FunctionProviderLoaderTest$DemoFunctionProvider becomes
     * com/renrelin/mp/entity/common/FunctionProviderLoaderTest$DemoFunctionProvider.class.
     */
    private static byte[] providerJar() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        String classFile = DemoFunctionProvider.class.getName().replace('.', '/') + ".class";
        try (JarOutputStream jar = new JarOutputStream(bytes);
             InputStream classBytes = DemoFunctionProvider.class.getClassLoader().getResourceAsStream(classFile)) {
            jar.putNextEntry(new ZipEntry(classFile));
            classBytes.transferTo(jar);
            jar.putNextEntry(new ZipEntry("META-INF/services/" + FunctionProvider.class.getName()));
            jar.write(DemoFunctionProvider.class.getName().getBytes(StandardCharsets.UTF_8));
        }
        // The bytes are taken only after the try block, because closing the JarOutputStream is
        // what writes the archive's central directory.
        return bytes.toByteArray();
    }

    @Test
    void downloadsTheProviderJarAndRegistersItsProvider() throws Exception {
        byte[] jar = providerJar();
        // Port 0 lets the operating system pick a free port; the real port is read back from
        // getAddress when the location is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/demo.jar", exchange -> {
            // The length is sent up front, so the body goes out with a fixed Content-Length
            // instead of chunked encoding.
            exchange.sendResponseHeaders(200, jar.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(jar);
            }
        });
        server.start();
        // setProperty returns the previous value, or null if the property was unset; the finally
        // block uses it to restore that state.
        String previousTempPath = System.setProperty("function.provider.temp.path", tempDir.toString());
        try {
            FunctionProviderDefinitionVo definition = new FunctionProviderDefinitionVo();
            definition.setProviderKey("demo");
            definition.setLocation("http://localhost:" + server.getAddress().getPort() + "/demo.jar");
            FunctionProviderDefinitionApi api = mock(FunctionProviderDefinitionApi.class);
            when(api.listEnableFunctionProviders()).thenReturn(List.of(definition));

            DefaultFunctionProviderLoader loader = new DefaultFunctionProviderLoader(api, new EntityCommonProperties());
            loader.registerExtFunctionProvider();

            FunctionProvider provider = loader.getByProviderKey("demo");
            assertThat(provider).isInstanceOf(DemoFunctionProvider.class);
            assertThat(((DemoFunctionProvider) provider).isInitialized()).isTrue();
            // Exactly one file in the temp directory shows that the jar was downloaded to the
            // configured path and nowhere else in it.
            assertThat(tempDir.toFile().listFiles()).hasSize(1);
        } finally {
            // stop(0) shuts the server down without waiting for open exchanges to finish.
            server.stop(0);
            if (previousTempPath == null) {
                System.clearProperty("function.provider.temp.path");
            } else {
                System.setProperty("function.provider.temp.path", previousTempPath);
            }
        }
    }
}

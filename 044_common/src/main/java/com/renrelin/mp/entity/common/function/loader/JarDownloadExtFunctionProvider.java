/*
 * Adds HTTP download in front of local jar loading. A definition whose location starts with http
 * is fetched once through a RestTemplate into a temp directory, and a copy of the definition is
 * pointed at the saved file. The parent class then builds the class loader and provider from that
 * path. Any other location passes straight to the parent.
 */
package com.renrelin.mp.entity.common.function.loader;

import com.renrelin.mp.basic.data.api.metadata.vo.FunctionProviderDefinitionVo;
import com.renrelin.mp.entity.common.function.ExtFunctionProviderLoader;
import com.renrelin.mp.entity.common.function.FunctionProvider;

import java.io.File;
import java.io.FileOutputStream;

import javax.net.ssl.SSLContext;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.client5.http.impl.classic.HttpClients;
import org.apache.hc.client5.http.impl.io.PoolingHttpClientConnectionManagerBuilder;
import org.apache.hc.client5.http.io.HttpClientConnectionManager;
import org.apache.hc.client5.http.ssl.DefaultClientTlsStrategy;
import org.apache.hc.core5.ssl.SSLContextBuilder;
import org.springframework.beans.BeanUtils;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.web.client.RestTemplate;

/**
 * Jar包下载方式的实体函数提供者加载
 *
 **/
public abstract class JarDownloadExtFunctionProvider extends LocalJarExtFunctionProvider implements ExtFunctionProviderLoader {

    private final RestTemplate restTemplate;

    private final File tempPath;

    /**
     * Builds the RestTemplate on an Apache HttpClient with a pooling connection manager and a TLS
     * strategy from a freshly built SSLContext. If that setup throws, the error is only logged and
     * the request factory keeps its own default client.
     */
    protected JarDownloadExtFunctionProvider(){
        HttpComponentsClientHttpRequestFactory requestFactory =
                new HttpComponentsClientHttpRequestFactory();
        try{
            SSLContext sslContext = new SSLContextBuilder()
                    .build();
            DefaultClientTlsStrategy defaultClientTlsStrategy = new DefaultClientTlsStrategy(sslContext);
            HttpClientConnectionManager connectionManager = PoolingHttpClientConnectionManagerBuilder.create()
                    .setTlsSocketStrategy(defaultClientTlsStrategy).build();
            CloseableHttpClient httpClient = HttpClients.custom()
                    .setConnectionManager(connectionManager).build();
            requestFactory.setHttpClient(httpClient);
        }catch (Exception e){
            logger.error(e.getMessage(), e);
        }
        this.restTemplate = new RestTemplate(requestFactory);
        // The directory comes from the function.provider.temp.path system property, defaulting to
        // ../data/providers relative to the working directory; mkdirs creates it when missing.
        tempPath = new File(System.getProperty("function.provider.temp.path","../data/providers"));
        tempPath.mkdirs();
    }

    /**
     * 加载实体函数提供者
     * @param functionProviderDefinition 实体函数提供者定义
     * @return
     */
    @Override
    public FunctionProvider load(FunctionProviderDefinitionVo functionProviderDefinition) {
        // The definition is copied so the caller's object keeps its original location while the
        // copy receives the local file path.
        FunctionProviderDefinitionVo newDef = new FunctionProviderDefinitionVo();
        BeanUtils.copyProperties(functionProviderDefinition, newDef);
        String location = functionProviderDefinition.getLocation();
        if(StringUtils.isBlank(location)){
            throw new IllegalArgumentException("location is null or empty");
        }
        if(location.startsWith("http")){ //Http方式下载
            // Naming the file providerKey_md5(url).jar makes the same key and URL always land on
            // the same file. A nonempty file left from an earlier run is therefore reused without
            // downloading again.
            String urlMd5 = DigestUtils.md5Hex(location);
            File file = new File(tempPath,newDef.getProviderKey()+"_"+urlMd5+".jar");
            newDef.setLocation(file.getAbsolutePath());
            //如果文件存在，则不再下载
            logger.debug("file is exists:{}",file.exists());
            if(file.exists() && file.length()>0){
                return super.load(newDef);
            }
            ResponseEntity<byte[]> entity = this.restTemplate.getForEntity(location, byte[].class);
            byte[] jarByteArr = entity.getBody();
            try(FileOutputStream fos = new FileOutputStream(file)){
                fos.write(jarByteArr);
            }catch (Exception e){
                logger.error(e.getMessage(), e);
                // A partly written file is deleted so the length check above never treats it as a
                // finished download on the next call.
                file.delete();
                throw new IllegalStateException("failed to download function provider jar: " + location, e);
            }
            return super.load(newDef);
        }else{
            return super.load(newDef);
        }
    }


}

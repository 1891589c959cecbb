<#import "/templates/common.ftl" as c>
package ${package.Application};

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

<@c.classDoc title="${projectName} 服务启动类"/>
@SpringBootApplication
public class ${capitalProjectName}Application {

    public static void main(String[] args) {
        SpringApplication.run(${capitalProjectName}Application.class, args);
    }
}

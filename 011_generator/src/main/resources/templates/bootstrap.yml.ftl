spring:
  application:
    name: ${projectName}-server
  cloud:
    nacos:
      discovery:
        server-addr: ${r"${NACOS_SERVER_ADDR:localhost:8848}"}
      config:
        server-addr: ${r"${NACOS_SERVER_ADDR:localhost:8848}"}
        file-extension: yml

org.springframework.boot.autoconfigure.EnableAutoConfiguration=${feignSpringFactories}

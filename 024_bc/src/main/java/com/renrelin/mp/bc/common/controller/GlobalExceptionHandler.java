/*
 * Turns every exception escaping a Spring MVC controller into a ResponseResult JSON body with
 * success false, an error code and a message, and sets the HTTP status to match. jsonErrorHandler
 * tests the exception against a fixed chain of types in order, so the first match decides. The
 * status starts at 500, and most recognised request errors change it to 400 or 405. Business
 * exceptions keep their own code and message, also when they are the root cause of a
 * RuntimeException. MyBatis errors are recognised by class name, with no MyBatis import. Most
 * branches log the full stack trace through logExceptionMessage.
 */
package com.renrelin.mp.bc.common.controller;

import com.renrelin.mp.bc.common.api.exception.BaseException;

import jakarta.servlet.http.HttpServletResponse;
import jakarta.validation.ValidationException;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.properties.bind.BindException;
import org.springframework.http.HttpStatus;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.jdbc.BadSqlGrammarException;
import org.springframework.validation.FieldError;
import org.springframework.web.HttpMediaTypeNotSupportedException;
import org.springframework.web.HttpRequestMethodNotSupportedException;
import org.springframework.web.bind.MissingServletRequestParameterException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MaxUploadSizeExceededException;
import org.springframework.web.multipart.support.MissingServletRequestPartException;

@ControllerAdvice
public class GlobalExceptionHandler {

    private static final Logger logger = LoggerFactory
            .getLogger(GlobalExceptionHandler.class);


    @ExceptionHandler(Exception.class)
    @ResponseBody
    public ResponseResult<String> jsonErrorHandler(Exception e, HttpServletResponse response) {
        ResponseResult<String> failResult = ResponseResult.failResult();
        // The default message is the exception's own text; later branches overwrite it where a
        // fixed text is wanted, and the BaseException branch keeps it.
        failResult.setMsg(e.getMessage());
        String exceptionClassName = e.getClass().getName();

        // Stays 500 for BaseException, for the final catch-all branch and for a RuntimeException
        // whose root cause is a BaseException.
        int httpStatus = HttpStatus.INTERNAL_SERVER_ERROR.value();
        // Tested first, so a BaseException keeps its own code and message even if it also extends
        // a type tested further down.
        if (e instanceof BaseException) {
            logExceptionMessage(e);
            failResult.setErrorCode(((BaseException) e).getCode());
        } else if (e instanceof HttpRequestMethodNotSupportedException) {
            failResult.setMsg("该方法不能使用这种请求方式，请按照文档调用");
            failResult.setErrorCode("00000001");
            logExceptionMessage(e);
            httpStatus = HttpStatus.METHOD_NOT_ALLOWED.value();
        } else if (e instanceof MissingServletRequestParameterException) {
            MissingServletRequestParameterException miss = (MissingServletRequestParameterException) e;
            failResult.setMsg("该方法调用缺少必要的参数 " + miss.getParameterName() + ", 请按照文档调用");
            failResult.setErrorCode("00000002");
            logExceptionMessage(e);
            httpStatus = HttpStatus.BAD_REQUEST.value();
        } else if (e instanceof HttpMessageNotReadableException) {
            failResult.setMsg("该方法参数类型错误，请按照文档调用");
            failResult.setErrorCode("00000002");
            logExceptionMessage(e);
            httpStatus = HttpStatus.BAD_REQUEST.value();
        } else if (e instanceof HttpMediaTypeNotSupportedException) {
            failResult.setMsg("该方法Content-Type类型错误，请按照文档调用");
            failResult.setErrorCode("00000002");
            logExceptionMessage(e);
            httpStatus = HttpStatus.BAD_REQUEST.value();
        } else if (e instanceof MissingServletRequestPartException) {
            failResult.setMsg("所需的请求部分文件不存在，请按照文档调用");
            failResult.setErrorCode("00000002");
            logExceptionMessage(e);
            httpStatus = HttpStatus.BAD_REQUEST.value();
        } else if (e instanceof BindException) {
            failResult.setMsg("字段类型错误");
            failResult.setErrorCode("00000002");
            logExceptionMessage(e);
            httpStatus = HttpStatus.BAD_REQUEST.value();
        } else if (e instanceof MaxUploadSizeExceededException) {
            failResult.setMsg("上传文件过大，请按照文档调用");
            failResult.setErrorCode("00000002");
            logExceptionMessage(e);
            httpStatus = HttpStatus.BAD_REQUEST.value();
        } else if (e instanceof ValidationException) {
            failResult.setMsg("请求参数校验失败, 校验失败信息: " + e.getMessage());
            failResult.setErrorCode("00000002");
            httpStatus = HttpStatus.BAD_REQUEST.value();
        } else if (e instanceof org.springframework.validation.BindException) {
            // Only the first field error is reported. A binding result holding only global errors
            // reports its first global error instead.
            org.springframework.validation.BindingResult bindingResult = ((org.springframework.validation.BindException) e).getBindingResult();
            // The field name and message are joined with no separator; for example, field "name"
            // with message "不能为空" ends the text with "name不能为空".
            FieldError fieldError = bindingResult.getFieldError();
            if (fieldError != null) {
                failResult.setMsg("请求参数校验失败, 校验失败信息: " + fieldError.getField() + fieldError.getDefaultMessage());
            } else {
                org.springframework.validation.ObjectError globalError = bindingResult.getGlobalError();
                // With neither a field error nor a global error, falls back to the exception's own
                // message.
                failResult.setMsg("请求参数校验失败, 校验失败信息: " + (globalError != null ? globalError.getDefaultMessage() : e.getMessage()));
            }
            failResult.setErrorCode("00000002");
            httpStatus = HttpStatus.BAD_REQUEST.value();
        } else if (e instanceof BadSqlGrammarException) {
            failResult.setMsg("系统内部SQL错误");
            failResult.setErrorCode("00000002");
            logExceptionMessage(e);
            httpStatus = HttpStatus.BAD_REQUEST.value();
        } else if (exceptionClassName.endsWith("MyBatisSystemException")) {
            httpStatus = handleMyBatisSystemException(e, failResult);
        } else if (e instanceof RuntimeException) {
            // Other Spring data-access exceptions are recognised by package prefix;
            // BadSqlGrammarException was handled above with its own message.
            if (exceptionClassName.startsWith("org.springframework.dao") ||
                    exceptionClassName.startsWith("org.springframework.jdbc")) {
                failResult.setMsg("系统内部数据库操作错误");
                failResult.setErrorCode("00000002");
                logExceptionMessage(e);
                httpStatus = HttpStatus.BAD_REQUEST.value();
            } else {
                // getRootCause walks the cause chain to its innermost throwable; a BaseException
                // found there is reported as if thrown directly, with the status left at 500.
                Throwable rootCause = ExceptionUtils.getRootCause(e);
                if (rootCause instanceof BaseException) {
                    logExceptionMessage(rootCause);
                    failResult.setErrorCode(((BaseException) rootCause).getCode());
                    failResult.setMsg(rootCause.getMessage());
                } else {
                    failResult.setMsg(e.getMessage());
                    failResult.setErrorCode("00000002");
                    logExceptionMessage(e);
                    httpStatus = HttpStatus.BAD_REQUEST.value();
                }
            }
        } else {
            // Only non-runtime exceptions not matched above reach here; they get a fixed generic
            // message, code 00000001 and status 500.
            failResult.setMsg("系统内部错误");
            failResult.setErrorCode("00000001");
            logExceptionMessage(e);
        }
        // The status is written to the servlet response; the ResponseResult body itself carries no
        // status.
        response.setStatus(httpStatus);
        return failResult;

    }

    private int handleMyBatisSystemException(Exception e, ResponseResult<String> failResult) {
        // Only a cause whose class name ends in TooManyResultsException gets a fixed message;
        // otherwise the exception's own message set earlier stays.
        if (null != e.getCause() && e.getCause().getClass().getName().endsWith("TooManyResultsException")) {
            failResult.setMsg("查询到多条重复数据，请联系管理员处理");
        }
        failResult.setErrorCode("00000002");
        logExceptionMessage(e);
        return HttpStatus.BAD_REQUEST.value();
    }

    private void logExceptionMessage(Throwable throwable) {
        // Passing the throwable as the last argument makes SLF4J log its stack trace.
        logger.error("GlobalExceptionHandler handle exception:", throwable);
    }
}

/*
 * Builds and sends one SMTP mail per call. sendMail makes a new JavaMailSenderImpl from the given
 * settings, adds timeout, auth and SSL/STARTTLS properties, then fills a multipart MimeMessage
 * with sender, recipients, copies, subject and body before a blocking send. The class keeps no
 * sender between calls, so each send uses only the properties passed in. Failures while building
 * or sending the message are wrapped in BaseI18nException.
 */
package com.renrelin.mp.mc.infra.channel.mail.smtp;

import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.mc.api.McErrorCode;
import com.renrelin.mp.mc.api.push.dto.req.handle.MailMessageHandleReceiveReqDto;
import com.renrelin.mp.mc.infra.channel.mail.dto.SmtpMailSendProperties;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import jakarta.mail.internet.AddressException;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.mail.javamail.JavaMailSenderImpl;
import org.springframework.mail.javamail.MimeMessageHelper;

public class SmtpMailSenderService {

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * 字符集编码
     */
    private static final String CHARSET_UTF8 = "UTF-8";
    /**
     * 连接超时 单位：毫秒
     */
    private static final String CONNECTION_TIMEOUT = "60000";
    /**
     * 超时 单位：毫秒
     */
    private static final String TIMEOUT = "180000";
    /**
     * 写入超时 单位：毫秒
     */
    private static final String WRITE_TIMEOUT = "300000";

    /**
     * 正则表达式，匹配html标签
     */
    private final Pattern pattern = Pattern.compile("<(\\S*?)[^>]*>.*?|<.*? />");


    public void sendMail(SmtpMailSendProperties mailProperties, MailMessageHandleReceiveReqDto receiveReqDto, String subject, String body){

        // A null config is rejected up front with the parameter name, before any sender or message
        // is created.
        if(null == mailProperties) {
            throw new BaseI18nException(McErrorCode.EMPTY_VALUE, "mailProperties");
        }

        // 1：创建JavaMailSender实例，设置必要参数
        JavaMailSenderImpl javaMailSender = getJavaMailSender(mailProperties);
        // 设置其他参数
        Properties properties = getProperties(mailProperties);
        // Set before createMimeMessage so the session behind the message carries the timeouts and
        // SSL settings.
        javaMailSender.setJavaMailProperties(properties);

        // 2：创建MimeMessage对象, 设置参数，初始化邮件内容
        MimeMessage mimeMessage = javaMailSender.createMimeMessage();
        // The helper returns the same MimeMessage instance it was given, now filled in.
        mimeMessage = getMimeMessage(mailProperties, mimeMessage, receiveReqDto, subject, body);

        // 3：发送邮件，阻塞
        try {
            // Blocks until the server accepts or refuses the mail; any exception, including
            // Spring's MailException, is wrapped.
            javaMailSender.send(mimeMessage);
            logger.info("发送邮件success, mailTo={}", receiveReqDto.getReceiverObject());
        } catch (Exception e) {
            throw new BaseI18nException(e);
        }

    }

    /**
     * 获取JavaMailSenderImpl对象
     *
     * @param mailProperties 邮箱配置
     */
    private JavaMailSenderImpl getJavaMailSender(SmtpMailSendProperties mailProperties) {
        // A new instance on every call, so settings from one mailbox config never leak into
        // another send.
        JavaMailSenderImpl javaMailSender = new JavaMailSenderImpl();
        javaMailSender.setHost(mailProperties.getHost());
        javaMailSender.setPort(mailProperties.getPort());
        javaMailSender.setDefaultEncoding(CHARSET_UTF8);
        javaMailSender.setUsername(mailProperties.getUsername());
        // A blank password is left unset while the username is still applied.
        if(StringUtils.isNotBlank(mailProperties.getPassword())) {
            javaMailSender.setPassword(mailProperties.getPassword());
        }
        return javaMailSender;
    }

    /**
     * 设置邮箱参数
     *
     * @param mailProperties 邮箱配置
     */
    private Properties getProperties(SmtpMailSendProperties mailProperties) {
        Properties javaMailProperties = new Properties();
        javaMailProperties.setProperty("mail.smtp.connectiontimeout", CONNECTION_TIMEOUT);
        javaMailProperties.setProperty("mail.smtp.timeout", TIMEOUT);
        javaMailProperties.setProperty("mail.smtp.writetimeout", WRITE_TIMEOUT);

        // 需要校验
        if (StringUtils.isNotBlank(mailProperties.getUsername())) {
            // Authentication is switched on only for a non-blank username; with a blank one the
            // server is contacted without login.
            javaMailProperties.setProperty("mail.smtp.auth", "true");
        }
        // 需要ssl加密
        if (mailProperties.isSsl()) {
            // Implicit SSL from the first byte; fallback "false" stops a retry over a plain socket
            // if the SSL handshake fails.
            javaMailProperties.setProperty("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
            javaMailProperties.setProperty("mail.smtp.socketFactory.fallback", "false");
            javaMailProperties.setProperty("mail.smtp.ssl.enable", "true");
            if (StringUtils.isNotBlank(mailProperties.getSslProtocols())) {
                // Only set when configured, so otherwise the JavaMail default protocol list
                // applies.
                javaMailProperties.put("mail.smtp.ssl.protocols", mailProperties.getSslProtocols());
            }
        }

        // 需要开启 TLS 安全连接
        if (mailProperties.isStarttls()) {
            // Checked separately from the SSL flag, so both can be enabled on the same session.
            javaMailProperties.setProperty("mail.smtp.starttls.enable", "true");
        }

        return javaMailProperties;
    }

    /**
     * 设置邮件实体
     *
     * @param mimeMessage MimeMessage对象
     */
    private MimeMessage getMimeMessage(SmtpMailSendProperties mailProperties, MimeMessage mimeMessage, MailMessageHandleReceiveReqDto receiveReqDto, String subject, String body) {

        MimeMessageHelper mimeMessageHelper;
        InternetAddress from;
        try {
            // true selects multipart mode.
            mimeMessageHelper = new MimeMessageHelper(mimeMessage, true);

            // 邮件发送人
            from = getInternetAddress(mailProperties.getFrom());
            mimeMessageHelper.setFrom(from);
            // 邮件接收人
            if (CollectionUtils.isNotEmpty(receiveReqDto.getReceiverList())) {
                // A non-empty receiver list takes precedence, and each entry's userName becomes
                // that recipient's display name.
                List<InternetAddress> addresses = receiveReqDto.getReceiverList().stream()
                        .map(receive -> getInternetAddress(receive.getUserName(), receive.getReceiverObject()))
                        .collect(Collectors.toList());
                mimeMessageHelper.setTo(addresses.toArray(new InternetAddress[]{}));
            } else {
                // Without a list, the DTO's own name and receiverObject form the single recipient.
                InternetAddress to = getInternetAddress(receiveReqDto.getName(), receiveReqDto.getReceiverObject());
                mimeMessageHelper.setTo(to);
            }

            // 邮件抄送人
            if (CollectionUtils.isNotEmpty(receiveReqDto.getCcList())) {
                // Cc and bcc addresses carry no display name and use the single-argument parser.
                List<InternetAddress> cc = receiveReqDto.getCcList().stream()
                        .map(this::getInternetAddress)
                        .collect(Collectors.toList());
                mimeMessageHelper.setCc(cc.toArray(new InternetAddress[]{}));
            }

            // 邮件密送人
            if (CollectionUtils.isNotEmpty(receiveReqDto.getBccList())) {
                List<InternetAddress> bcc = receiveReqDto.getBccList().stream()
                        .map(this::getInternetAddress)
                        .collect(Collectors.toList());
                mimeMessageHelper.setBcc(bcc.toArray(new InternetAddress[]{}));
            }

            // 标题
            mimeMessageHelper.setSubject(subject);

            // find() matches any tag-like span anywhere in the body, so "<p>hi</p>" is sent as
            // HTML and "plain text" as text; "1 < 2 > 0" also matches, because "< 2 >" fits the
            // pattern.
            Matcher matcher = pattern.matcher(body);
            boolean isHtml = matcher.find();
            // 设置邮件正文
            mimeMessageHelper.setText(body, isHtml);

            // 发送时间
            mimeMessageHelper.setSentDate(new Date());

            mimeMessage = mimeMessageHelper.getMimeMessage();

            return mimeMessage;
        } catch (Exception e) {
            // A BaseI18nException raised by the address helpers inside the try is caught here and
            // wrapped again.
            throw new BaseI18nException(e);
        }
    }

    private InternetAddress getInternetAddress(String userName, String email) {
        try {
            InternetAddress internetAddress = new InternetAddress(email);
            // The UTF-8 charset lets non-ASCII display names be encoded in the header.
            internetAddress.setPersonal(userName, CHARSET_UTF8);
            return internetAddress;
        } catch (AddressException | UnsupportedEncodingException e) {
            throw new BaseI18nException(e);
        }
    }

    private InternetAddress getInternetAddress(String email) {
        try {
            // The constructor parses the address and throws AddressException on malformed input,
            // which aborts the whole message.
            return new InternetAddress(email);
        } catch (AddressException e) {
            throw new BaseI18nException(e);
        }
    }
}

package com.renrelin.mp.mc.infra.channel.mail.smtp;

import com.renrelin.mp.mc.api.pull.dto.MailMessagePullDto;
import com.renrelin.mp.mc.infra.channel.mail.dto.SmtpMailReceiveProperties;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Properties;
import java.util.stream.Collectors;

import jakarta.mail.Address;
import jakarta.mail.Authenticator;
import jakarta.mail.BodyPart;
import jakarta.mail.Flags;
import jakarta.mail.Folder;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Multipart;
import jakarta.mail.PasswordAuthentication;
import jakarta.mail.Session;
import jakarta.mail.Store;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeUtility;
import jakarta.mail.search.AndTerm;
import jakarta.mail.search.FlagTerm;
import jakarta.mail.search.ReceivedDateTerm;
import jakarta.mail.search.SearchTerm;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmtpMailReceiveService {

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * 获取邮件信息
     *
     * @param mailReceiveProperties 邮件配置信息
     * @return 邮件信息列表
     */
    public List<MailMessagePullDto> receiveMail(SmtpMailReceiveProperties mailReceiveProperties) {
        Message[] messages = readInbox(mailReceiveProperties);
        if (messages == null) {
            return Collections.emptyList();
        }

        return parseMessage(messages);
    }

    public Message[] readInbox(SmtpMailReceiveProperties mailReceiveProperties) {
        try {

            //获取连接对象
            Properties properties = new Properties();
            properties.setProperty("mail.store.protocol", mailReceiveProperties.getProtocol());
            properties.setProperty("mail.smtp.host", mailReceiveProperties.getHost());
            Session session = null;
            if (StringUtils.isNotBlank(mailReceiveProperties.getAuth())) {
                // 开启用户密码验证
                properties.setProperty("mail.smtp.auth", mailReceiveProperties.getAuth());

                Authenticator authenticator = new MailAuthenticator(mailReceiveProperties.getUsername(), mailReceiveProperties.getPassword());
                session = Session.getDefaultInstance(properties, authenticator);
            } else {
                session = Session.getDefaultInstance(properties);
            }
            // 创建连接对象
            Store store = session.getStore(mailReceiveProperties.getProtocol());
            // 连接服务器
            store.connect(mailReceiveProperties.getHost(), mailReceiveProperties.getUsername(), mailReceiveProperties.getPassword());

            //获取邮件箱
            Folder folder = store.getFolder(StringUtils.defaultIfBlank(mailReceiveProperties.getFolderName(), "INBOX"));
            if (folder == null) {
                return null;
            }
            // 打开邮件箱,读写
            folder.open(Folder.READ_WRITE);

            // 增加搜索过滤条件：未读，且在指定天数内收到（天数不大于0时只过滤未读）
            SearchTerm searchTerm = null;
            Integer receiveDays = ObjectUtils.defaultIfNull(mailReceiveProperties.getReceiveDays(), 3);
            if (receiveDays > 0){
                searchTerm= new AndTerm(new FlagTerm(new Flags(Flags.Flag.SEEN),false),new ReceivedDateTerm(5, DateUtils.addDays(new Date(), -1 * receiveDays)));
            } else {
                searchTerm= new FlagTerm(new Flags(Flags.Flag.SEEN),false);
            }
            Message[] messages = folder.search(searchTerm);
            if (messages == null || messages.length == 0) {
                return null;
            }
            // 设置成已读
            int count = messages.length;
            for (int i = 0; i < count; i++) {
                messages[i].setFlag(Flags.Flag.SEEN, true);
            }
            return messages;
        } catch (Exception e) {
            logger.error("读取收件箱error, message={}", e.getMessage(), e);
            return null;
        }
    }

    /**
     * 构造邮件信息
     *
     * @param messages 读取的邮件
     * @return 邮件信息列表
     */
    public List<MailMessagePullDto> parseMessage(Message... messages) {
        if (messages == null || messages.length < 1) {
            return Collections.emptyList();
        }
        return Arrays.stream(messages).map(message -> {
            try {
                // 检测Folder文件夹是否关闭，如果没有打开，则重新open()
                if (!message.getFolder().isOpen()) {
                    message.getFolder().open(Folder.READ_WRITE);
                }
                MimeMessage msg = (MimeMessage) message;
                MailMessagePullDto mailReceiveInfoDto = new MailMessagePullDto();

                // 获取到邮件主题
                mailReceiveInfoDto.setSubject(msg.getSubject());
                // 发送方邮箱地址
                mailReceiveInfoDto.setSender(this.getFrom(msg));
                // 邮件发送者名称
                mailReceiveInfoDto.setSenderName(this.getSenderName(msg));
                // 邮件发送时间
                mailReceiveInfoDto.setSendAt(msg.getSentDate());
                // 获取到MessageId
                mailReceiveInfoDto.setMessageId(msg.getMessageID());
                // 获取回复邮件的messageId
                mailReceiveInfoDto.setReplyMessageId(this.getHeader(msg, "In-Reply-To"));

                // 获取到邮件正文
                String[] texts = getTextFromMessage(msg);
                String body = texts[0];
                String htmlBody = texts[1];
                mailReceiveInfoDto.setBody(body);
                mailReceiveInfoDto.setHtmlBody(htmlBody);

                // 获取邮件类型，是否为回复邮件
                this.obtainEmailType(mailReceiveInfoDto, htmlBody);

                // 读取完邮件后关闭Folder文件夹
                if (message.getFolder().isOpen()) {
                    message.getFolder().close(true);
                }

                return mailReceiveInfoDto;
            } catch (Exception e){
                logger.error("读取邮件error, message={}", e.getMessage(), e);
                return null;
            }
            // 过滤空值
        }).filter(Objects::nonNull).collect(Collectors.toList());
    }

    /**
     * 获取邮件类型，是否为回复邮件
     * @param mailReceiveInfoDto 邮件信息
     * @param htmlBody Html正文
     */
    private void obtainEmailType(MailMessagePullDto mailReceiveInfoDto, String htmlBody){
        // 回复邮件会包含工单id和表名，格式：《hidden《%s:%s》hidden》
        if (htmlBody == null){
            mailReceiveInfoDto.setMailTypeEnum(MailMessagePullDto.MailTypeEnum.NEW_EMAIL);
        } else if (htmlBody.contains("《hidden《") && htmlBody.contains("》hidden》")){
            mailReceiveInfoDto.setMailTypeEnum(MailMessagePullDto.MailTypeEnum.REPLY);
            String startFlag = "《hidden《";
            // 最后一次包含标记的位置为起始位置，防止客户端回复邮件时，本地保留的原邮件信息包含该标识符
            int start = htmlBody.lastIndexOf(startFlag);
            int end = htmlBody.lastIndexOf("》hidden》");
            String info = htmlBody.substring(start + startFlag.length(), end);
            String[] split = info.split(":");
            if (split.length != 2){
                mailReceiveInfoDto.setMailTypeEnum(MailMessagePullDto.MailTypeEnum.NEW_EMAIL);
            } else {
                mailReceiveInfoDto.setTicketId(split[0]);
                mailReceiveInfoDto.setTicketTableName(split[1]);
            }
        } else {
            mailReceiveInfoDto.setMailTypeEnum(MailMessagePullDto.MailTypeEnum.NEW_EMAIL);
        }
    }

    /**
     * 解析邮件，获取邮件正文 和 Html正文
     *
     * @param message 读取的邮件
     * @return [body, htmlBody]
     * @throws MessagingException
     * @throws IOException
     */
    private static String[] getTextFromMessage(Message message) throws MessagingException, IOException {
        String[] result = null;
        if (message.isMimeType("text/plain") || message.isMimeType("text/html")) {
            String body = (String) message.getContent();
            result = new String[]{body, null};
        } else if (message.isMimeType("multipart/mixed")) {
            result = getTextFromMimeMultipart((Multipart) message.getContent());
        } else if (message.isMimeType("multipart/alternative")) {
            result = getTextFromMimeMultipart((Multipart) message.getContent());
        } else if (message.isMimeType("multipart/related")) {
            result = getTextFromMimeMultipart((Multipart) message.getContent());
        }
        return result;
    }

    /**
     * 获取邮件正文
     *
     * @param mimeMultipart 邮件内容
     * @return [body, htmlBody]
     * @throws MessagingException
     * @throws IOException
     */
    private static String[] getTextFromMimeMultipart(Multipart mimeMultipart) throws MessagingException, IOException {
        String body = null;
        String htmlBody = null;
        int count = mimeMultipart.getCount();
        for (int i = 0; i < count; i++) {
            BodyPart bodyPart = mimeMultipart.getBodyPart(i);
            if (bodyPart.isMimeType("text/plain")) {
                body = (String) bodyPart.getContent();
            } else if (bodyPart.isMimeType("text/html")) {
                htmlBody = (String) bodyPart.getContent();
            } else if (bodyPart.getContent() instanceof Multipart) {
                return getTextFromMimeMultipart((Multipart) bodyPart.getContent());
            }
        }

        return new String[]{body, htmlBody};
    }

    /**
     * 获取邮件请求头方法
     *
     * @param mimeMessage: 读取的邮件信息
     * @param header:      邮件请求头的key
     * @return 根据key获取对应的value
     */
    private String getHeader(MimeMessage mimeMessage, String header) {
        String[] headers = new String[0];
        try {
            headers = mimeMessage.getHeader(header);
        } catch (MessagingException e) {
            logger.error("获取请求头失败, header={}, message={}", header, e.getMessage(), e);
        }
        return headers != null && headers.length > 0 ? headers[0] : null;
    }

    /**
     * 邮件主题的获取方法
     *
     * @param msg: 读取的邮件信息
     * @return 邮件主题
     */
    public String getSubject(MimeMessage msg) throws UnsupportedEncodingException, MessagingException {
        return MimeUtility.decodeText(msg.getSubject());
    }

    /**
     * 获取邮件的发送方名字
     *
     * @param msg：读取的邮件信息
     * @return ""或者名字
     */
    public String getSenderName(MimeMessage msg) throws MessagingException {
        Address[] froms = msg.getFrom();
        if (froms.length < 1) {
            return "";
        }
        InternetAddress address = (InternetAddress) froms[0];
        return address.getPersonal();
    }

    /**
     * 获取发送邮件者的邮箱地址
     *
     * @param msg：读取的邮件信息
     * @return: 发送邮件者的邮箱地址
     */
    public String getFrom(MimeMessage msg) throws MessagingException {
        Address[] froms = msg.getFrom();
        if (froms.length < 1) {
            return "";
        }

        InternetAddress address = (InternetAddress) froms[0];
        String from = address.getAddress();
        return from;
    }

    static class MailAuthenticator extends Authenticator {
        private String userName;
        private String password;

        public MailAuthenticator(String userName, String password) {
            this.userName = userName;
            this.password = password;
        }

        @Override
        protected PasswordAuthentication getPasswordAuthentication() {
            return new PasswordAuthentication(userName, password);
        }
    }
}

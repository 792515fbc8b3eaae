package com.tencent.tmsecure.entity;

/**
 * 黑名单, 白名单和私密联系人的条目类型; 过滤器只按号码查询, 不读它的字段.
 */
public class ContactEntity
{
}

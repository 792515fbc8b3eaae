/*
 * Plain mutable holder pairing a telephony entity with its category, result, action and blocked
 * flag.
 */
package unnamed;

import com.tencent.tmsecure.entity.TelephonyEntity;

/**
 * TelephonyEntity的简单容器
 * 
 */
final class EntityHolder<T extends TelephonyEntity> {
	public T entity;
	public int category;
	public int result;
	public int action;
	public boolean blocked;
}

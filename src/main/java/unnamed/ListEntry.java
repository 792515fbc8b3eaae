package unnamed;

/**
 * [INPUT]: 无外部依赖
 * [OUTPUT]: 对外提供 ListEntry 类
 */
public final class ListEntry {

	public String text = null;
	public int type = 2;

	public ListEntry() {
	}

	public ListEntry(int type, String text) {
		this.type = type;
		this.text = text;
	}
}

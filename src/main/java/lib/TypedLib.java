package lib;

import com.nf.adapter.BaseAdapter;

/**
 * A library adapter looked up by its own type (AdapterManager.getTypedLib).
 */
public abstract class TypedLib extends BaseAdapter {
}

/*
 * Generic tree contract that exposes the children of a node, each of type T.
 */
package com.renrelin.mp.user.api.launch;

import java.util.List;

public interface TreeNode<T> {
    List<T> getChildren();
}

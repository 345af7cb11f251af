// Stand-in for the JPush push SDK's TagAliasCallback (answer to setAlias): no registry serves JPush.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}

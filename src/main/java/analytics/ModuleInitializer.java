/*
 * Base class for module setup steps that run against the Application and report success as a
 * boolean.
 */
package analytics;

import android.app.Application;

public abstract class ModuleInitializer {
    /**
     * 把这个模块所需要的初始化步骤写在这个方法体里面
     */
    public abstract boolean init(Application app);

}

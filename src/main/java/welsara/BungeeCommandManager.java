package welsara;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;

import net.md_5.bungee.api.plugin.Plugin;

@ClassMarker(priority = 1)
final class BungeeCommandManager extends Cache {

    public BungeeCommandManager(PluginHost host) {
        super(host);
    }

    @Override
    public void onEnable() {
        try {
            Plugin plugin = (Plugin) handler;
            BaseTask[] tasks = BaseTask.getInstances();

            Object[] sourceArgs = ReflectionUtil.noArgs();
            Method sourceMethod = ReflectionUtil.findMethod(10509497433587535L);
            Object source;
            try {
                source = sourceMethod.invoke(this, sourceArgs);
            } catch (InvocationTargetException e) {
                FlagHolder.clearFlag();
                throw e.getTargetException();
            }

            Object[] iteratorArgs = ReflectionUtil.noArgs();
            Method iteratorMethod = ReflectionUtil.findMethod(10433500386198047L);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(source, iteratorArgs);
            } catch (InvocationTargetException e) {
                FlagHolder.clearFlag();
                throw e.getTargetException();
            }

            // A single pass is made when the task list is present
            do {
                Object[] proceedArgs = ReflectionUtil.noArgs();
                Method proceedMethod = ReflectionUtil.findMethod(10357283444507268L);
                boolean proceed;
                try {
                    proceed = (Boolean) proceedMethod.invoke(iterator, proceedArgs);
                } catch (InvocationTargetException e) {
                    FlagHolder.clearFlag();
                    throw e.getTargetException();
                }
                if (!proceed) {
                    return;
                }

                Object[] elementArgs = ReflectionUtil.noArgs();
                Method elementMethod = ReflectionUtil.findMethod(10589710968707116L);
                Object element;
                try {
                    element = elementMethod.invoke(iterator, elementArgs);
                } catch (InvocationTargetException e) {
                    FlagHolder.clearFlag();
                    throw e.getTargetException();
                }
                RegistrationEntry entry = (RegistrationEntry) element;

                Object[] pluginValueArgs = ReflectionUtil.noArgs();
                Method pluginValueMethod = ReflectionUtil.findMethod(10181277455391577L);
                Object pluginValue;
                try {
                    pluginValue = pluginValueMethod.invoke(plugin, pluginValueArgs);
                } catch (InvocationTargetException e) {
                    FlagHolder.clearFlag();
                    throw e.getTargetException();
                }

                Object[] registrarArgs = ReflectionUtil.noArgs();
                Method registrarMethod = ReflectionUtil.findMethod(10239270622105330L);
                Object registrar;
                try {
                    registrar = registrarMethod.invoke(pluginValue, registrarArgs);
                } catch (InvocationTargetException e) {
                    FlagHolder.clearFlag();
                    throw e.getTargetException();
                }

                Object[] registerArgs = ReflectionUtil.args(plugin, new EventRegistration(entry, handler));
                Method registerMethod = ReflectionUtil.findMethod(10307274468310924L);
                try {
                    registerMethod.invoke(registrar, registerArgs);
                } catch (InvocationTargetException e) {
                    FlagHolder.clearFlag();
                    throw e.getTargetException();
                }
            } while (tasks == null);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

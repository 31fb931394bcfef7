package welsara;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;

import net.md_5.bungee.api.plugin.Plugin;

@Priority(priority = 1)
abstract class ReflectiveEventBinder extends Cache {

    public ReflectiveEventBinder(PluginHost host) {
        super(host);
    }

    @Override
    public void onEnable() {
        try {
            Plugin plugin = (Plugin) handler;
            BaseTask[] tasks = BungeePlugin.getTasks();

            Object[] sourceArgs = MethodTable.noArgs();
            Method sourceMethod = MethodTable.lookup(10509497433587535L);
            Object source;
            try {
                source = sourceMethod.invoke(this, sourceArgs);
            } catch (InvocationTargetException e) {
                FailureHook.onFailure();
                throw e.getTargetException();
            }

            Object[] iteratorArgs = MethodTable.noArgs();
            Method iteratorMethod = MethodTable.lookup(10433500386198047L);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(source, iteratorArgs);
            } catch (InvocationTargetException e) {
                FailureHook.onFailure();
                throw e.getTargetException();
            }

            // A single pass is made when the task list is present
            do {
                Object[] proceedArgs = MethodTable.noArgs();
                Method proceedMethod = MethodTable.lookup(10357283444507268L);
                boolean proceed;
                try {
                    proceed = (Boolean) proceedMethod.invoke(iterator, proceedArgs);
                } catch (InvocationTargetException e) {
                    FailureHook.onFailure();
                    throw e.getTargetException();
                }
                if (!proceed) {
                    return;
                }

                Object[] elementArgs = MethodTable.noArgs();
                Method elementMethod = MethodTable.lookup(10589710968707116L);
                Object element;
                try {
                    element = elementMethod.invoke(iterator, elementArgs);
                } catch (InvocationTargetException e) {
                    FailureHook.onFailure();
                    throw e.getTargetException();
                }
                RegistrationEntry entry = (RegistrationEntry) element;

                Object[] pluginValueArgs = MethodTable.noArgs();
                Method pluginValueMethod = MethodTable.lookup(10181277455391577L);
                Object pluginValue;
                try {
                    pluginValue = pluginValueMethod.invoke(plugin, pluginValueArgs);
                } catch (InvocationTargetException e) {
                    FailureHook.onFailure();
                    throw e.getTargetException();
                }

                Object[] registrarArgs = MethodTable.noArgs();
                Method registrarMethod = MethodTable.lookup(10239270622105330L);
                Object registrar;
                try {
                    registrar = registrarMethod.invoke(pluginValue, registrarArgs);
                } catch (InvocationTargetException e) {
                    FailureHook.onFailure();
                    throw e.getTargetException();
                }

                Object[] registerArgs = MethodTable.args(plugin, new EventRegistration(entry, handler));
                Method registerMethod = MethodTable.lookup(10307274468310924L);
                try {
                    registerMethod.invoke(registrar, registerArgs);
                } catch (InvocationTargetException e) {
                    FailureHook.onFailure();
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

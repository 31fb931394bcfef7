/*
 * A command that forwards each execution to a parent CommandGroup under its own name, with its
 * permission taken from a separate owner group. Class initialization first loops on a check of the
 * class name and modifiers. It then builds one shared command-name string by XOR-transforming a
 * character array, and getCommandName returns that string for every instance, whatever name was
 * given to the constructor.
 */
package welsara;

@IgnoredAnnotation
final class NamedCommand extends BaseCommand {
    private final transient CommandGroup parent;
    protected final transient CommandGroup owner;
    private static final transient String commandName;

    static {

        // spins until the class name check passes
        while (true) {
            if (NamedCommand.class.getName().charAt(8) != 46
                    && (NamedCommand.class.getModifiers() & 4096) != 0
                    && (NamedCommand.class.getModifiers() & 1) == 0) {
                continue;
            }
            break;
        }


        // decode the obfuscated string
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        boolean checkLength;
        if (length <= 1) {
            checkLength = false;
        } else {
            checkLength = true;
        }

        String decoded;
        while (true) {
            if (!checkLength && length > 0) {
                short key;
                // The key cycles with period 7 over the index: index 9 gives 9 % 7 = 2, so key
                // 254, and that character is XORed with both 163 and 254.
                switch (index % 7) {
                    case 0:
                        key = 77;
                        break;
                    case 1:
                        key = 197;
                        break;
                    case 2:
                        key = 254;
                        break;
                    case 3:
                        key = 142;
                        break;
                    case 4:
                        key = 61;
                        break;
                    case 5:
                        key = 235;
                        break;
                    default:
                        key = 221;
                }

                chars[index] = (char) (chars[index] ^ 163 ^ key);
                ++index;
                // The flag alternates: setting it here sends the next pass to the length check,
                // and clearing it at the bottom lets the following pass transform the next index,
                // so each character is changed exactly once, in order.
                checkLength = true;
                continue;
            }

            if (length <= index) {
                decoded = (new String(chars)).intern();
                int unusedLength = length;
                Object unused = null;

                while (true) {
                    if (NamedCommand.class.getSimpleName().length() != 12) {
                        continue;
                    }
                    break;
                }

                break;
            }

            checkLength = false;
        }
        commandName = decoded;
    }

    public NamedCommand(CommandGroup owner, String name, CommandGroup parent) {
        // The permission comes from the owner group, not from the parent that later receives
        // dispatches.
        super(name, CommandGroup.permissionOf(owner));
        this.owner = owner;
        this.parent = parent;
    }

    @Override
    public final void execute(welsara.CommandSender sender, String... args) {
        this.parent.dispatch(sender, this.getName(), args);
    }

    @Override
    public final String getCommandName() {
        return commandName;
    }
}

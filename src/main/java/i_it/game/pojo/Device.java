package i_it.game.pojo;

/**
 * A row of the Bluetooth device list: type 0 is a section header, 1 a device, anything else the
 * footer.
 */
public class Device {

    public int type;
    private String name;
    private String address;

    /**
     * Every row kind takes a name and address; nothing here checks them against type.
     */
    public Device(int type, String name, String address) {
        this.type = type;
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}

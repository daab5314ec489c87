// Stand-in for Minecraft's HumanoidModel: only its arm poses are named.
package net.minecraft.client.model;

public class HumanoidModel {
    public enum ArmPose { ITEM, CROSSBOW_HOLD }
}

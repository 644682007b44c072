/*
 * Animates a tree falling by rotating its blocks around the broken block. run picks one of eight
 * directions and lowers a tilt angle on each pass. It hands every pass to the server's main
 * thread, which moves each block to its rotated position and collects the results as the list for
 * the next pass. The worker thread sleeps and waits on each pass, so passes never overlap.
 */
package main;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

class TreeRunnable extends Thread{

	ArrayList<Block> blocks;
	int höhe;
	Block base;
	World w;
	/**
	 * Tilt in degrees: 90 is upright, and falling stops once the angle drops to -120 or below.
	 */
	float a = 90.0f;
	ArrayList<Block> newlogs = new ArrayList<Block>();
	
	/**
	 * @param logs Liste der Blöcke von unten nach oben
	 * @param höhe Anzahl der Höhe des Baumes
	 * @param Base abgebauter Block, um den der Baum kippt
	 * @param w Welt in der der Spieler ist
	 */
	public TreeRunnable(ArrayList<Block> logs,int höhe,Block Base,World w){
		blocks = logs;
		this.höhe = höhe;
		this.base = Base;
		this.w = w;
	}
	/**
	 * Dreht die Blöcke schrittweise um den Basisblock in eine zufällige Richtung.
	 */
	public void run(){
		int alpha = 0;
		Random r = new Random();
		int rich = r.nextInt(8);
		while(a > -120.0f){
			// The step grows by 1/höhe each pass, so the fall speeds up and taller trees fall more
			// slowly. With höhe 5 it takes 47 passes to get below -120.
			float dif = (float) (alpha++)/höhe;
			if(dif==0)
				dif = 0.0000001f;
			a-=dif;
			// World changes run on the main server thread through the scheduler, and the returned
			// Future lets this thread wait for them.
			Future<Object> step = TreeListener.getServer().getScheduler().callSyncMethod(TreeListener.plugin, () -> {
			for(Block b:blocks){
				int x2 = b.getX(),y2 = b.getY(),z2 = b.getZ();
				int x1 = 0,y1 = 0,z1 = 0;
				switch(rich){
				case 0:{
					x1 = x2;
					// The radius is the block's current height above the base. At a=60 with the
					// block 4 above the base, truncation gives y1 = base+3 and z1 = base+2.
					y1= base.getY()+(int) (((float) Math.sin((a*Math.PI)/180))*(y2-base.getY()));
					z1 = base.getZ()+(int) (((float) Math.cos((a*Math.PI)/180))*(y2-base.getY()));
					break;}
				case 1:{
					x1 = x2;
					y1= base.getY()+(int) (((float) Math.sin((a*Math.PI)/180))*(y2-base.getY()));
					z1 = base.getZ()-(int) (((float) Math.cos((a*Math.PI)/180))*(y2-base.getY()));
					break;}
				case 2:{
					z1 = z2;
					y1= base.getY()+(int) (((float) Math.sin((a*Math.PI)/180))*(y2-base.getY()));
					x1 = base.getX()+(int) (((float) Math.cos((a*Math.PI)/180))*(y2-base.getY()));
					break;}
				case 3:{
					z1 = z2;
					y1= base.getY()+(int) (((float) Math.sin((a*Math.PI)/180))*(y2-base.getY()));
					x1 = base.getX()-(int) (((float) Math.cos((a*Math.PI)/180))*(y2-base.getY()));
					break;}
				case 4:{
					x1 = base.getX()+(int) (((float) Math.cos((a*Math.PI)/180))*(y2-base.getY()));
					y1= base.getY()+(int) (((float) Math.sin((a*Math.PI)/180))*(y2-base.getY()));
					z1 = base.getZ()+(int) (((float) Math.cos((a*Math.PI)/180))*(y2-base.getY()));
					break;}
				case 5:{
					x1 = base.getX()+(int) (((float) Math.cos((a*Math.PI)/180))*(y2-base.getY()));
					y1= base.getY()+(int) (((float) Math.sin((a*Math.PI)/180))*(y2-base.getY()));
					z1 = base.getZ()-(int) (((float) Math.cos((a*Math.PI)/180))*(y2-base.getY()));
					break;}
				case 6:{
					x1 = base.getX()-(int) (((float) Math.cos((a*Math.PI)/180))*(y2-base.getY()));
					y1= base.getY()+(int) (((float) Math.sin((a*Math.PI)/180))*(y2-base.getY()));
					z1 = base.getZ()+(int) (((float) Math.cos((a*Math.PI)/180))*(y2-base.getY()));
					break;}
				case 7:{
					x1 = base.getX()-(int) (((float) Math.cos((a*Math.PI)/180))*(y2-base.getY()));
					y1= base.getY()+(int) (((float) Math.sin((a*Math.PI)/180))*(y2-base.getY()));
					z1 = base.getZ()-(int) (((float) Math.cos((a*Math.PI)/180))*(y2-base.getY()));
					break;}
				}
				x1+=ran(); y1+=ran(); z1+=ran();
				// A block moves only into air. A blocked block stays where it is and keeps its old
				// position for the next pass.
				if(w.getBlockAt(x1,y1,z1).getType()==Material.AIR){
					int type = b.getTypeId();
					int data = b.getData()%4;
					w.getBlockAt(x2, y2, z2).setType(Material.AIR);
					b = w.getBlockAt(x1, y1, z1);
					b.setTypeId(type);
					if(type==17){
						// Below 45 degrees, type 17 gets 4 added for even straight directions, 8
						// for odd ones, and a random 4 or 8 for diagonal ones.
						data+= (a<45)?(rich<4)?(rich%2==0)?4:8:(r.nextBoolean())?4:8:0;
						b.setData((byte)data, false);
					}
					if(type==18){
						b.setData((byte)data, false);
					}
				}
				newlogs.add(b);
			}
			// The moved blocks become the set for the next pass, and newlogs is reset so passes do
			// not accumulate.
			blocks = newlogs;
			newlogs = new ArrayList<Block>();
			return null;
			});
			try {
				Thread.sleep(50L);
				step.get();
			} catch (InterruptedException | ExecutionException e) {
				// Errors go to the player stored by the listener's most recent break, who need not
				// be the one who felled this tree.
				TreeListener.p.sendMessage(e.getMessage());
			} 
		}
	}
	
	/**
	 * Shared by all runnables, so every falling tree draws its jitter from one generator.
	 */
	static Random rand = new Random();
	/**
	 * Returns -1 or 1 with a chance of 1 in 500 each, otherwise 0
	 */
	public int ran(){
		int r = rand.nextInt(500);
		return (r<1)?-1:(r>498)?1:0;
	}
	
}
